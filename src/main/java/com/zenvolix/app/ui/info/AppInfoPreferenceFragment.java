/*
 * Builds the preference list of an app's detail screen: a header followed by five actions. Three
 * actions switch the activity's fragment container to the package, permission or feature tab
 * fragment, one pins a launcher shortcut after asking for its name, and one starts a document
 * export of the app's data. The app shown comes lazily from AppInfoActivity.getAppBean. The
 * BoxAppViewModel is shared with that activity through its store.
 */
package com.zenvolix.app.ui.info;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.ModalDialog;
import com.afollestad.materialdialogs.input.DialogInputExtKt;

import com.zenvolix.app.ui.main.ShortcutActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;

import unnamed.AppInfoData;
import unnamed.AppPermissionFragment;
import unnamed.BoxAppViewModel;
import unnamed.CreateShortcutCallback;
import unnamed.CreateZipDocumentContract;
import unnamed.ExportResultCallback;
import unnamed.FeatureSettingFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.PackageManagerFragment;
import unnamed.PreferenceActionItem;
import unnamed.PreferenceHeaderItem;
import unnamed.PreferenceItem;
import unnamed.PreferenceItemsFragment;
import unnamed.ToastHelper;

public final class AppInfoPreferenceFragment extends PreferenceItemsFragment {
    public static final int defaultTab;
    /**
     * Resolves requireActivity() cast to AppInfoActivity on first use, then caches it.
     */
    public final Lazy activityLazy;
    /**
     * Chains through activityLazy, so first access needs the fragment attached to AppInfoActivity
     * and appBean already set. The value stays cached even if the activity later assigns a
     * different appBean.
     */
    public final Lazy appInfoLazy;
    /**
     * Kept in the activity's store, so under AppInfoActivity it is the activity's own
     * BoxAppViewModel.
     */
    public final Lazy viewModel;
    /**
     * Launches CreateZipDocumentContract with the app data; ExportResultCallback receives the
     * result.
     */
    public final ActivityResultLauncher<AppInfoData> exportLauncher;

    public static final AppInfoFragmentCompanion Companion = new AppInfoFragmentCompanion();

    static {
        defaultTab = 0;
    }

    public final BoxAppViewModel getViewModel() {
        return (BoxAppViewModel) viewModel.getValue();
    }

    public static final class AppInfoFragmentCompanion {
    }

    public AppInfoPreferenceFragment() {
        /** Function0<AppInfoActivity> */
        final class ActivityLazy extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                // The cast throws ClassCastException if any activity other than AppInfoActivity
                // hosts this fragment.
                return (AppInfoActivity) AppInfoPreferenceFragment.this.requireActivity();
            }

            public ActivityLazy() {
                super(0);
            }
        }
        // LazyKt.lazy is synchronized by default, so concurrent first reads still create a single
        // value.
        activityLazy = LazyKt.lazy(new ActivityLazy());
        /** Function0<AppInfoData> */
        final class AppInfoLazy extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return ((AppInfoActivity) AppInfoPreferenceFragment.this.activityLazy.getValue()).getAppBean();
            }

            public AppInfoLazy() {
                super(0);
            }
        }
        appInfoLazy = LazyKt.lazy(new AppInfoLazy());
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(BoxAppViewModel.class),
                new AppInfoPreferenceFragment$FragmentStoreProducer(this),
                new AppInfoPreferenceFragment$FragmentFactoryProducer(this));
        // Registered in the constructor because registerForActivityResult must be called before
        // the fragment is created; ExportAction only launches the stored launcher later.
        ActivityResultLauncher launcher = registerForActivityResult(new CreateZipDocumentContract(this),
                new ExportResultCallback(this));
        Intrinsics.checkNotNullExpressionValue(launcher,
                "registerForActivityResul\u2026, it.uri)\n        }\n    }");
        exportLauncher = launcher;
    }

    @Override
    public PreferenceItem[] createItems() {
        // Switches the container to the package tab and commits at most one transaction per call;
        // the three tab lambdas differ only in the fragment class they look for.
        final class PackageTab extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                FragmentManager manager = AppInfoPreferenceFragment.this.requireActivity().getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(manager, "requireActivity().supportFragmentManager");
                FragmentTransaction transaction = manager.beginTransaction();
                Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
                Fragment fragment = null;
                Iterable iterable = manager.getFragments();
                Intrinsics.checkNotNullExpressionValue(iterable, "fragmentManager.fragments");
                // hide every other fragment and reuse an existing tab fragment
                for (Fragment current : (Iterable<Fragment>) iterable) {
                    // If several fragments match, the last one in getFragments order is used.
                    if (current instanceof PackageManagerFragment) {
                        fragment = current;
                        continue;
                    }
                    transaction.hide(current);
                }
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Example: the first click finds none, so a new PackageManagerFragment is added
                // and pushed on a back stack entry named after the class. A later click while it
                // is still added just shows it again, with no new back stack entry.
                if (fragment != null && fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    // An instance that was found but is no longer added is added again rather than
                    // replaced.
                    transaction.add(space.dualmeta32.R.id.fragment_container,
                            fragment == null ? new PackageManagerFragment() : fragment);
                    transaction.addToBackStack(PackageManagerFragment.class.getName());
                }
                // commit is asynchronous, so the change is applied on a later main-thread pass; it
                // throws if the activity state has already been saved.
                transaction.commit();
                return Unit.INSTANCE;
            }

            public PackageTab() {
                super(0);
            }
        }
        // Same steps as PackageTab, for AppPermissionFragment; back presses pop its entry through
        // AppInfoActivity.onBackPressed.
        final class PermissionTab extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                FragmentManager manager = AppInfoPreferenceFragment.this.requireActivity().getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(manager, "requireActivity().supportFragmentManager");
                FragmentTransaction transaction = manager.beginTransaction();
                Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
                Fragment fragment = null;
                Iterable iterable = manager.getFragments();
                Intrinsics.checkNotNullExpressionValue(iterable, "fragmentManager.fragments");
                for (Fragment current : (Iterable<Fragment>) iterable) {
                    if (current instanceof AppPermissionFragment) {
                        fragment = current;
                        continue;
                    }
                    transaction.hide(current);
                }
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                if (fragment != null && fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(space.dualmeta32.R.id.fragment_container,
                            fragment == null ? new AppPermissionFragment() : fragment);
                    transaction.addToBackStack(AppPermissionFragment.class.getName());
                }
                transaction.commit();
                return Unit.INSTANCE;
            }

            public PermissionTab() {
                super(0);
            }
        }
        // Same steps as PackageTab, for FeatureSettingFragment.
        final class FeatureTab extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                FragmentManager manager = AppInfoPreferenceFragment.this.requireActivity().getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(manager, "requireActivity().supportFragmentManager");
                FragmentTransaction transaction = manager.beginTransaction();
                Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
                Fragment fragment = null;
                Iterable iterable = manager.getFragments();
                Intrinsics.checkNotNullExpressionValue(iterable, "fragmentManager.fragments");
                for (Fragment current : (Iterable<Fragment>) iterable) {
                    if (current instanceof FeatureSettingFragment) {
                        fragment = current;
                        continue;
                    }
                    transaction.hide(current);
                }
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                if (fragment != null && fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(space.dualmeta32.R.id.fragment_container,
                            fragment == null ? new FeatureSettingFragment() : fragment);
                    transaction.addToBackStack(FeatureSettingFragment.class.getName());
                }
                transaction.commit();
                return Unit.INSTANCE;
            }

            public FeatureTab() {
                super(0);
            }
        }
        // Opens a naming dialog for a pinned launcher shortcut when the launcher supports pinning,
        // and otherwise shows a toast.
        final class ShortcutAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                Context context = AppInfoPreferenceFragment.this.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                AppInfoData value = (AppInfoData) AppInfoPreferenceFragment.this.appInfoLazy.getValue();
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(value, "info");
                if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                    // The default name is the label followed by userId as text; for example, label
                    // Chat and userId 10 give Chat10.
                    String shortcutName = Intrinsics.stringPlus(value.label, value.userId);
                    // Built before the dialog so CreateShortcutCallback receives the finished
                    // intent along with the context and the app info.
                    Intent intent = new Intent(context, ShortcutActivity.class).setAction("android.intent.action.MAIN")
                            .putExtra("pkg", value.packageName).putExtra("userId", value.userId);
                    Intrinsics.checkNotNullExpressionValue(intent,
                            "Intent(context, Shortcut\u2026ra(\"userId\", info.userID)");
                    // ask for the shortcut name before pinning it
                    MaterialDialog dialog = new MaterialDialog(context, ModalDialog.INSTANCE);
                    dialog.title(space.dualmeta32.R.string.app_shortcut, null);
                    // Prefilled with the default name as plain text. With waitForPositiveButton
                    // true and allowEmpty false, the callback runs only when Done is pressed, and
                    // empty input is not accepted.
                    DialogInputExtKt.input(dialog, null, space.dualmeta32.R.string.shortcut_name, shortcutName, null, InputType.TYPE_CLASS_TEXT,
                            null, true, false, new CreateShortcutCallback(context, value, intent));
                    dialog.positiveButton(space.dualmeta32.R.string.done, null, null);
                    dialog.negativeButton(space.dualmeta32.R.string.cancel, null, null);
                    dialog.show();
                } else {
                    ToastHelper.showToast(space.dualmeta32.R.string.cannot_create_shortcut);
                }
                return Unit.INSTANCE;
            }

            public ShortcutAction() {
                super(0);
            }
        }
        // Starts the export with the cached app data; the null argument means default launch
        // options.
        final class ExportAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                AppInfoPreferenceFragment fragment = AppInfoPreferenceFragment.this;
                fragment.exportLauncher.launch((AppInfoData) fragment.appInfoLazy.getValue(), null);
                return Unit.INSTANCE;
            }

            public ExportAction() {
                super(0);
            }
        }
        // Array order is on-screen order; adding a tab means adding a lambda class and an entry
        // here.
        return new PreferenceItem[]{new PreferenceHeaderItem(space.dualmeta32.R.string.app_manager),
                new PreferenceActionItem(space.dualmeta32.R.string.package_manger,
                        space.dualmeta32.R.string.package_manager_hint, new PackageTab()),
                new PreferenceActionItem(space.dualmeta32.R.string.permission_manager,
                        space.dualmeta32.R.string.permission_manager_hint, new PermissionTab()),
                new PreferenceActionItem(space.dualmeta32.R.string.feature_setting,
                        space.dualmeta32.R.string.feature_setting_hint, new FeatureTab()),
                new PreferenceActionItem(space.dualmeta32.R.string.app_shortcut,
                        space.dualmeta32.R.string.app_shortcut_hint, new ShortcutAction()),
                new PreferenceActionItem(space.dualmeta32.R.string.export_data,
                        space.dualmeta32.R.string.export_data_hint, new ExportAction())};
    }
}
