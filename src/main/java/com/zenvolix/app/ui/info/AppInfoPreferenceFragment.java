package com.zenvolix.app.ui.info;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenvolix.app.ui.main.ShortcutActivity;

import unnamed.ActivityResultLauncher;
import unnamed.AppInfoData;
import unnamed.AppPermissionFragment;
import unnamed.BackStackRecord;
import unnamed.BoxAppViewModel;
import unnamed.CoroutineUtils;
import unnamed.CreateShortcutCallback;
import unnamed.CreateZipDocumentContract;
import unnamed.DialogInput;
import unnamed.ExportResultCallback;
import unnamed.FeatureSettingFragment;
import unnamed.FragmentViewModels;
import unnamed.Function0;
import unnamed.KotlinIntrinsics;
import unnamed.LambdaBase;
import unnamed.LazyValue;
import unnamed.PackageManagerFragment;
import unnamed.PreferenceActionItem;
import unnamed.PreferenceHeaderItem;
import unnamed.PreferenceItem;
import unnamed.PreferenceItemsFragment;
import unnamed.Reflection;
import unnamed.ShortcutSupport;
import unnamed.SimpleDialog;
import unnamed.ToastHelper;
import unnamed.Unit;

public final class AppInfoPreferenceFragment extends PreferenceItemsFragment {
    public static final int defaultTab;
    public final LazyValue activityLazy;
    public final LazyValue appInfoLazy;
    public final LazyValue viewModel;
    public final ActivityResultLauncher<AppInfoData> exportLauncher;

    static {
        defaultTab = 0;
    }

    public AppInfoPreferenceFragment() {
        /** Function0<AppInfoActivity> */
        final class ActivityLazy extends LambdaBase implements Function0 {
            @Override
            public Object invoke() {
                return (AppInfoActivity) AppInfoPreferenceFragment.this.requireActivity();
            }

            public ActivityLazy() {
                super(0);
            }
        }
        activityLazy = CoroutineUtils.lazy(new ActivityLazy());
        /** Function0<AppInfoData> */
        final class AppInfoLazy extends LambdaBase implements Function0 {
            @Override
            public Object invoke() {
                return ((AppInfoActivity) AppInfoPreferenceFragment.this.activityLazy.getValue()).getAppBean();
            }

            public AppInfoLazy() {
                super(0);
            }
        }
        appInfoLazy = CoroutineUtils.lazy(new AppInfoLazy());
        viewModel = FragmentViewModels.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(BoxAppViewModel.class),
                new AppInfoPreferenceFragment$FragmentStoreProducer(this),
                new AppInfoPreferenceFragment$FragmentFactoryProducer(this));
        ActivityResultLauncher launcher = registerForActivityResult(new CreateZipDocumentContract(),
                new ExportResultCallback(this));
        KotlinIntrinsics.checkNotNullExpressionValue(launcher,
                "registerForActivityResul\u2026, it.uri)\n        }\n    }");
        exportLauncher = launcher;
    }

    @Override
    public PreferenceItem[] createItems() {
        final class PackageTab extends LambdaBase implements Function0 {
            @Override
            public Object invoke() {
                FragmentManager manager = AppInfoPreferenceFragment.this.requireActivity().getSupportFragmentManager();
                KotlinIntrinsics.checkNotNullExpressionValue(manager, "requireActivity().supportFragmentManager");
                BackStackRecord transaction = new BackStackRecord(manager);
                KotlinIntrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
                Fragment fragment = null;
                Iterable iterable = manager.getFragments();
                KotlinIntrinsics.checkNotNullExpressionValue(iterable, "fragmentManager.fragments");
                // hide every other fragment and reuse an existing tab fragment
                for (Fragment current : (Iterable<Fragment>) iterable) {
                    if (current instanceof PackageManagerFragment) {
                        fragment = current;
                        continue;
                    }
                    transaction.hide(current);
                }
                transaction.mTransition = 4097;
                if (fragment != null && fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(space.dualmeta32.R.id.fragment_container,
                            fragment == null ? new PackageManagerFragment() : fragment);
                    transaction.addToBackStack(PackageManagerFragment.class.getName());
                }
                transaction.commit();
                return Unit.INSTANCE;
            }

            public PackageTab() {
                super(0);
            }
        }
        final class PermissionTab extends LambdaBase implements Function0 {
            @Override
            public Object invoke() {
                FragmentManager manager = AppInfoPreferenceFragment.this.requireActivity().getSupportFragmentManager();
                KotlinIntrinsics.checkNotNullExpressionValue(manager, "requireActivity().supportFragmentManager");
                BackStackRecord transaction = new BackStackRecord(manager);
                KotlinIntrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
                Fragment fragment = null;
                Iterable iterable = manager.getFragments();
                KotlinIntrinsics.checkNotNullExpressionValue(iterable, "fragmentManager.fragments");
                for (Fragment current : (Iterable<Fragment>) iterable) {
                    if (current instanceof AppPermissionFragment) {
                        fragment = current;
                        continue;
                    }
                    transaction.hide(current);
                }
                transaction.mTransition = 4097;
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
        final class FeatureTab extends LambdaBase implements Function0 {
            @Override
            public Object invoke() {
                FragmentManager manager = AppInfoPreferenceFragment.this.requireActivity().getSupportFragmentManager();
                KotlinIntrinsics.checkNotNullExpressionValue(manager, "requireActivity().supportFragmentManager");
                BackStackRecord transaction = new BackStackRecord(manager);
                KotlinIntrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
                Fragment fragment = null;
                Iterable iterable = manager.getFragments();
                KotlinIntrinsics.checkNotNullExpressionValue(iterable, "fragmentManager.fragments");
                for (Fragment current : (Iterable<Fragment>) iterable) {
                    if (current instanceof FeatureSettingFragment) {
                        fragment = current;
                        continue;
                    }
                    transaction.hide(current);
                }
                transaction.mTransition = 4097;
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
        final class ShortcutAction extends LambdaBase implements Function0 {
            @Override
            public Object invoke() {
                Context context = AppInfoPreferenceFragment.this.requireContext();
                KotlinIntrinsics.checkNotNullExpressionValue(context, "requireContext()");
                AppInfoData value = (AppInfoData) AppInfoPreferenceFragment.this.appInfoLazy.getValue();
                KotlinIntrinsics.checkNotNullParameter(context, "context");
                KotlinIntrinsics.checkNotNullParameter(value, "info");
                if (ShortcutSupport.isRequestPinShortcutSupported(context)) {
                    String shortcutName = KotlinIntrinsics.stringPlus(value.name, value.userID);
                    Intent intent = new Intent(context, ShortcutActivity.class).setAction("android.intent.action.MAIN")
                            .putExtra("pkg", value.packageName).putExtra("userId", value.userID);
                    KotlinIntrinsics.checkNotNullExpressionValue(intent,
                            "Intent(context, Shortcut\u2026ra(\"userId\", info.userID)");
                    // ask for the shortcut name before pinning it
                    SimpleDialog dialog = new SimpleDialog(context, null, 2);
                    SimpleDialog.title(dialog, space.dualmeta32.R.string.app_shortcut, null, 2);
                    DialogInput.input(dialog, null, space.dualmeta32.R.string.shortcut_name, shortcutName, null, 0,
                            null, false, false, new CreateShortcutCallback(context, value, intent), 121);
                    SimpleDialog.positiveButton(dialog, space.dualmeta32.R.string.done, null, null, 6);
                    SimpleDialog.negativeButton(dialog, space.dualmeta32.R.string.cancel, null, null, 6);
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
        final class ExportAction extends LambdaBase implements Function0 {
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
