/*
 * Hosts the main screen: a drawer layout with toolbar, floating button and fragment container,
 * bound lazily and backed by a MainViewModel created through the two provider lambdas. onCreate
 * wires the drawer, header, listeners and four LiveData observers, starts a background task and
 * registers a package receiver that onDestroy unregisters. Menu items go through handleMenuItem,
 * and screens started for a result report back through onActivityResult, which turns returned
 * space ids into view-model calls.
 */
package com.zenvolix.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.zenvolix.app.ui.setting.PreferenceActivity;
import com.zenvolix.app.ui.tab.UserSelectActivity;
import com.zenvolix.lib.FCore;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.lifecycle.ViewModelLazy;

import by.kirich1409.viewbindingdelegate.ActivityViewBindings;
import by.kirich1409.viewbindingdelegate.ViewBindingProperty;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.permissionx.guolindev.dialog.PermissionMapKt;
import com.permissionx.guolindev.request.PermissionBuilder;

import kotlin.Lazy;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import unnamed.ActivityMainBinding;
import unnamed.ActivityResultCallback;
import unnamed.ActivityResultCoroutine;
import unnamed.BaseActivity;
import unnamed.AppConfig;
import unnamed.AppConfigHolder;
import unnamed.AppContextHolder;
import unnamed.AppRepository;
import unnamed.ChangeNameCallback;
import unnamed.CheckUpdateCoroutine;
import unnamed.ConfigObserver;
import unnamed.FeedbackObserver;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.LaunchBlock;
import unnamed.LoadingObserver;
import unnamed.MainViewModel;
import unnamed.NavHeaderBinder;
import unnamed.NavigationClickListener;
import unnamed.NavigationItemListener;
import unnamed.PackageChangeReceiver;
import unnamed.PermissionCallback;
import unnamed.PermissionDeniedCallback;
import unnamed.ResumeFetch;
import unnamed.StartActivityContract;
import unnamed.SwipeBackConfig;
import unnamed.SwipeBackHelper;
import unnamed.SwipeBackLib;
import unnamed.Toaster;
import unnamed.UmengEvents;
import unnamed.UpdateObserver;

public final class MainActivity extends BaseActivity {
    /**
     * Its single element is the property passed to the delegate's getValue in getBinding.
     */
    public static final KProperty1[] bindingProperties;
    public static final Companion companion;

    static {
        KProperty1[] properties = new KProperty1[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(MainActivity.class, "binding", "getBinding()Lcom/zenvolix/databinding/ActivityMainBinding;", 0);
        Reflection.property1(reference);
        properties[0] = reference;
        bindingProperties = properties;
        companion = new Companion(null);
    }

    /**
     * Resolved lazily on first getBinding, so the content view must already be set when that
     * happens.
     */
    public final ViewBindingProperty binding = ActivityViewBindings.viewBindingActivity(this, new MainActivity$ViewBindingFactory());
    /**
     * The MainViewModel is fetched from or created in the activity's store on the first
     * getViewModel call.
     */
    public final Lazy viewModel;

    /**
     * Current space id, 0 by default; sent as userID to the fake-device and user screens and
     * compared with returned ids in onActivityResult.
     */
    public int userId;

    public MaterialDialog dialog;

    public final ActivityResultLauncher<Unit> activityResultLauncher;

    /**
     * The same instance must go to registerReceiver in onCreate and unregisterReceiver in
     * onDestroy.
     */
    public final PackageChangeReceiver packageChangeReceiver = new PackageChangeReceiver();

    public MainActivity() {
        MainActivity$ViewModelFactoryProvider factoryProvider = new MainActivity$ViewModelFactoryProvider(this);
        this.viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(MainViewModel.class), new MainActivity$ViewModelStoreProvider(this), factoryProvider);

        // Done in the constructor because activity-result launchers must be registered before the
        // activity reaches STARTED.
        ActivityResultLauncher launcher = this.registerForActivityResult(new StartActivityContract(), new ActivityResultCallback(this));

        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResul\u2026erID, it)\n        }\n    }");
        this.activityResultLauncher = launcher;
    }

    @Override
    public void setupSwipeBack() {
        // Attaches swipe-back to this activity with shadow colour and edge size 0 and parallax
        // factor 0.2; apply() commits the settings written to config.
        SwipeBackHelper helper = SwipeBackLib.Holder.instance.attach(this, false);
        Intrinsics.checkNotNullExpressionValue(helper, "this");
        SwipeBackConfig config = helper.config;
        config.shadowColor = 0;
        config.enabled = true;
        config.edgeSize = 0;
        helper.setParallax(true, 0.2F);
        helper.apply();
    }

    public final ActivityMainBinding getBinding() {
        // The delegate builds the binding once through MainActivity$ViewBindingFactory and returns
        // the stored one afterwards.
        return (ActivityMainBinding) this.binding.getValue(this, bindingProperties[0]);
    }

    public final MainViewModel getViewModel() {
        return (MainViewModel) this.viewModel.getValue();
    }

    /**
     * handle menu item
     */
    public final void handleMenuItem(MenuItem item) {
        // Called from onOptionsItemSelected; ids with no case fall to default and do nothing.
        int itemId = item.getItemId();
        // Ids with an entry in the event map are logged as analytics events before the action; the
        // context holder must already be set, or reading it throws an uninitialized-property
        // exception.
        String event = UmengEvents.menuEvents.get(itemId);
        if (event != null) {
            Intrinsics.checkNotNullParameter(event, "event");
            Context appContext = AppContextHolder.context;
            if (appContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            MobclickAgent.onEvent(appContext, event);
        }

        switch (item.getItemId()) {
            case space.dualmeta32.R.id.main_setting: {
                // Settings sends Intent_Type 0 with userID -1, not the current space; the
                // fake-device case sends Intent_Type 1 with userId.
                Integer id = -1;
                Intrinsics.checkNotNullParameter(this, "activity");

                Intent intent = new Intent();
                intent.putExtra("Intent_Type", 0);
                intent.putExtra("userID", id);
                intent.setClass(this, PreferenceActivity.class);
                startActivity(intent);
                return;
            }
            case space.dualmeta32.R.id.main_exit_app: {
                finish();
                return;
            }
            case space.dualmeta32.R.id.main_index: {

                // A missing config or index URL becomes an empty string, which openUrl answers
                // with the config-load-failed toast.
                AppConfig config = AppConfigHolder.config.get();

                String indexUrl;
                if (config == null || (indexUrl = config.getIndexUrl()) == null) {
                    indexUrl = "";
                }

                openUrl(indexUrl);
                return;
            }
            case space.dualmeta32.R.id.main_telegram: {
                openUrl("https://t.me/dualmeta");
                return;
            }
            case space.dualmeta32.R.id.main_check_update: {
                // getViewModel creates the model if needed; the update check runs through runTask
                // with true as its flag.
                MainViewModel model = getViewModel();
                Objects.requireNonNull(model);

                model.runTask(new CheckUpdateCoroutine(model, true, null));
                return;
            }
            case space.dualmeta32.R.id.main_xposed: {
                Context context = this;
                Toaster.show(context, context.getString(space.dualmeta32.R.string.developering), null, null, 6);
                return;
            }
            case space.dualmeta32.R.id.main_fake_device: {
                Integer id = userId;
                Intrinsics.checkNotNullParameter(this, "activity");

                Intent intent = new Intent();
                intent.putExtra("Intent_Type", 1);
                intent.putExtra("userID", id);
                intent.setClass(this, PreferenceActivity.class);
                startActivity(intent);
                return;
            }
            case space.dualmeta32.R.id.main_user: {
                UserSelectActivity.Companion companion = UserSelectActivity.companion;
                Integer id = userId;

                Objects.requireNonNull(companion);
                Intrinsics.checkNotNullParameter(this, "activity");

                Intent intent = new Intent(this, UserSelectActivity.class);
                intent.putExtra("userID", id);
                // Request code 112 is answered in onActivityResult's matching case.
                startActivityForResult(intent, 112);
                return;
            }
            case space.dualmeta32.R.id.main_name: {
                MaterialDialog nameDialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());

                nameDialog.title(space.dualmeta32.R.string.change_name, null);
                nameDialog.positiveButton(space.dualmeta32.R.string.done, null, null);
                nameDialog.negativeButton(space.dualmeta32.R.string.cancel, null, null);

                // Prefilled with the toolbar's current title as plain text; ChangeNameCallback
                // runs only after the positive button, and empty input is not accepted.
                DialogInputExtKt.input(nameDialog, null, null, getToolbar().getTitle(),
                        null, InputType.TYPE_CLASS_TEXT, null, true, false,
                        new ChangeNameCallback(this));
                nameDialog.show();
                return;
            }
            case space.dualmeta32.R.id.main_upload_logcat: {
                // Only the positive button starts uploadLogcat(true); cancel just closes the
                // dialog.
                final class UploadLogcatConfirm extends Lambda implements Function1 {
                    @Override
                    public Object invoke(Object o) {
                        return invoke((MaterialDialog) o);
                    }

                    public UploadLogcatConfirm() {
                        super(1);
                    }

                    public final Unit invoke(MaterialDialog it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        MainActivity.this.getViewModel().uploadLogcat(true);
                        return Unit.INSTANCE;
                    }
                }

                MaterialDialog uploadDialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
                uploadDialog.title(space.dualmeta32.R.string.upload_logcat, null);
                uploadDialog.message(space.dualmeta32.R.string.upload_msg, null, null);
                uploadDialog.negativeButton(space.dualmeta32.R.string.cancel, null, null);
                uploadDialog.positiveButton(space.dualmeta32.R.string.done, null, new UploadLogcatConfirm());
                uploadDialog.show();
                return;
            }
            case space.dualmeta32.R.id.main_release_memory: {
                Objects.requireNonNull(getViewModel());

                // Stopping goes straight through FCore; the check above only ensures the view
                // model exists.
                FCore.Companion.get().stopAllPackages();

                Context context = this;
                Toaster.show(context, context.getString(space.dualmeta32.R.string.release_memory_finish), null, null, 6);
                return;
            }
            case space.dualmeta32.R.id.main_import_data: {
                Intrinsics.checkNotNullParameter(this, "activity");

                // Builds a storage-write permission request: names are split into special and
                // normal sets by the library's special-permission list, and LinkedHashSet keeps
                // order and drops duplicates.
                String[] permission = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                Intrinsics.checkNotNullParameter(permission, "permissions");
                List<String> list = ArraysKt.asList(Arrays.copyOf(permission, 1));

                Intrinsics.checkNotNullParameter(list, "permissions");
                LinkedHashSet<String> normalPermission = new LinkedHashSet<>();
                LinkedHashSet<String> specialPermission = new LinkedHashSet<>();

                int sdkInt = Build.VERSION.SDK_INT;

                Intrinsics.checkNotNull(this);
                int targetSdkVersion = getApplicationInfo().targetSdkVersion;

                for (String permissionName : list) {
                    if (PermissionMapKt.getAllSpecialPermissions().contains(permissionName)) {
                        specialPermission.add(permissionName);
                        continue;
                    }
                    normalPermission.add(permissionName);
                }

                // on API 29, and on API 30 below target 30, background location is requested as a normal permission
                if (specialPermission.contains("android.permission.ACCESS_BACKGROUND_LOCATION") &&
                        (sdkInt == 29 || (sdkInt == 30 && targetSdkVersion < 30))) {
                    specialPermission.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
                    normalPermission.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                }

                // PermissionCallback handles explaining the reason to the user;
                // PermissionDeniedCallback receives the outcome.
                PermissionBuilder request = new PermissionBuilder(this, null, normalPermission, specialPermission);
                request.explainReasonCallback = new PermissionCallback(this);
                request.request(new PermissionDeniedCallback(this));
                return;
            }
            default:
                return;
        }
    }

    /**
     * Null or empty input shows the config-load-failed toast instead of launching; the index entry
     * passes an empty string when no config is loaded.
     */
    public final void openUrl(String url) {
        int empty = 0;

        if (url == null || url.length() == 0) {
            empty = 1;
        }

        if (empty != 0) {
            Toaster.show(this, getString(space.dualmeta32.R.string.config_load_fail), null, null, 6);

            return;
        }
        Object result;
        // Any Throwable from parsing or starting the activity, such as ActivityNotFoundException
        // when no app handles the URL, becomes a failure result, which shows the open-failed
        // toast.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri parse = Uri.parse(url);

            intent.setData(parse);
            startActivity(intent);
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        if (result != Unit.INSTANCE) {
            Toaster.show(this, getString(space.dualmeta32.R.string.open_fail), null, null, 6);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Unknown request codes are ignored; a missing userID extra reads as 0.
        switch (requestCode) {
            case 108: {
                // Acts only on RESULT_OK, running ActivityResultCoroutine through runTaskSilent.
                if (resultCode == RESULT_OK) {
                    MainViewModel model = getViewModel();
                    Objects.requireNonNull(model);

                    model.runTaskSilent(new ActivityResultCoroutine(model, null));
                }
                break;
            }
            case 112: {
                // user select result
                if (resultCode == 113) {
                    getViewModel().switchUser();
                } else if (intent != null && userId != parseUserId(intent)) {
                    getViewModel().selectUser(parseUserId(intent));
                }
                break;
            }
            case 115: {
                if (resultCode == 120) {
                    getViewModel().selectUser(userId);
                }
                break;
            }
            case 111: {
                // Accepts any result code as long as an intent came back, and selects its id even
                // when it equals userId.
                if (intent != null) {
                    getViewModel().selectUser(parseUserId(intent));
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; back reaches the dispatcher only when the drawer is
        // closed.
        if (getBinding().drawerLayout.isDrawerOpen(GravityCompat.START)) {
            getBinding().drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the first getBinding below, which finds views from the activity's root
        // view.
        setContentView(space.dualmeta32.R.layout.activity_main);

        BaseActivity.setupToolbarDefault(this, space.dualmeta32.R.string.app_name, false, 2, null);

        // Links the toolbar's navigation icon to the drawer; syncState makes the icon match the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, getBinding().drawerLayout, getToolbar(), space.dualmeta32.R.string.open, space.dualmeta32.R.string.close);

        toggle.syncState();

        View headerView = getBinding().navigationView.getHeaderView(0);
        Intrinsics.checkNotNullExpressionValue(headerView, "binding.navigationView.getHeaderView(0)");

        MainViewModel model = getViewModel();
        // The binder object is not kept; its construction binds the first nav header to the view
        // model.
        new NavHeaderBinder(headerView, this, model);

        getBinding().navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));
        getBinding().fab.setOnClickListener(new NavigationClickListener(this));

        // These observers follow this activity's lifecycle, getting updates only while it is at
        // least started.
        getViewModel().updateResult.observe(this, new UpdateObserver(this));

        getViewModel().loading.observe(this, new LoadingObserver(this));

        getViewModel().feedbackState.observe(this, new FeedbackObserver(this));

        getViewModel().configState.observe(this, new ConfigObserver(this));

        AppRepository repository = AppRepository.INSTANCE;
        // Runs on the IO dispatcher in GlobalScope, so destroying this activity does not cancel
        // it.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new LaunchBlock(null));

        Intrinsics.checkNotNullParameter(this, "context");
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry package: URIs, so without this scheme the filter would match no
        // added or removed app.
        filter.addDataScheme("package");
        registerReceiver(packageChangeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(packageChangeReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");

        getMenuInflater().inflate(space.dualmeta32.R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The item is handled first; the base class still receives it and its answer is returned.
        handleMenuItem(item);

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        MainViewModel model = getViewModel();
        Objects.requireNonNull(model);

        // Every resume refetches through ResumeFetch; automatic log upload also needs a loaded
        // config with disableAutoUploadLog 0 and FCore not in debug mode, and passes false where
        // the menu upload passes true.
        model.runTask(new ResumeFetch(model, null));

        AppConfig config = AppConfigHolder.config.get();

        if (config != null && config.getDisableAutoUploadLog() == 0 && !FCore.Companion.isDebug()) {
            getViewModel().uploadLogcat(false);
        }
    }

    /** The space id an answering screen returns in its "userID" extra. */
    private int parseUserId(Intent intent) {
        // Returns 0 when the extra is absent, so such a result is read as space 0.
        return intent.getIntExtra("userID", 0);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }

    }

}
