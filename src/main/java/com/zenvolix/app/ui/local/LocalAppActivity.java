/*
 * Shows a list of LocalAppItem entries that can be searched and multi-selected, and sends package
 * lists to an install screen. onCreate sets the layout and wires the floating button, selection,
 * click, filter and search listeners to the lazily built adapter and binding. It then observes the
 * view model's state and app list and starts the load task. Back presses unwind in order: an open
 * search first, then selection mode, then finishing with RESULT_OK. An install result that reports
 * success also finishes with RESULT_OK.
 */
package com.zenvolix.app.ui.local;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.zenvolix.app.ui.install.BoxInstallActivity;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import space.dualmeta32.R;

import unnamed.ActivityLocalAppsBinding;
import unnamed.BaseActivity;
import unnamed.AppClickListener;
import unnamed.AppFilterPredicate;
import unnamed.AppListObserver;
import unnamed.AppLongClickListener;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.LazyKt;
import unnamed.FabClickListener;
import unnamed.FilePickedCallback;
import unnamed.FilePickerContract;
import unnamed.InstallResult;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.LoadAppsTask;
import unnamed.LocalAppItem;
import unnamed.LocalAppViewModel;
import androidx.lifecycle.ViewModelLazy;
import kotlin.jvm.functions.Function0;
import by.kirich1409.viewbindingdelegate.ViewBindingProperty;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.SearchQueryListener;
import com.mikepenz.fastadapter.select.SelectExtension;
import com.mikepenz.fastadapter.select.SelectExtensionKt;
import unnamed.SelectionListener;
import kotlin.Unit;
import by.kirich1409.viewbindingdelegate.ActivityViewBindings;
import unnamed.StateObserver;

public final class LocalAppActivity extends BaseActivity {
    public static final KProperty<Object>[] delegatedProperties;
    public static final Companion companion;
    public final Lazy adapter$delegate;
    public final ViewBindingProperty binding$delegate;
    public final AtomicInteger requestCounter;
    public final Lazy selectionHelper$delegate;
    public String searchQuery;
    public final Lazy viewModel$delegate;
    public final ActivityResultLauncher<Unit> filePickerLauncher;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    static {
        // The single property reference stands for the binding property, and getBinding passes it
        // to the view binding delegate's getValue.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(LocalAppActivity.class, "binding",
                "getBinding()Lcom/zenvolix/databinding/ActivityLocalAppsBinding;", 0);
        Reflection.property1(reference);
        properties[0] = reference;
        delegatedProperties = properties;
        companion = new Companion(null);
    }

    public LocalAppActivity() {

        this.binding$delegate = ActivityViewBindings.viewBindingActivity(this, new LocalAppActivity$LocalAppBinder());
        LocalAppActivity$DefaultFactoryProvider factoryProvider = new LocalAppActivity$DefaultFactoryProvider(this);
        // The view model is resolved on first getValue from this activity's store with its default
        // factory, so it outlives configuration changes.
        this.viewModel$delegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(LocalAppViewModel.class),
                new LocalAppActivity$ViewModelStoreProvider(this), factoryProvider);
        this.adapter$delegate = LazyKt.lazy(LocalAppActivity$AdapterFactory.instance);
        final class SelectionHelperFactory extends Lambda implements Function0 {
            @Override
            public Object invoke() {

                LocalAppActivity activity = LocalAppActivity.this;
                FastItemAdapter<LocalAppItem> adapter = activity.getAdapter();
                return SelectExtensionKt.getSelectExtension(adapter);
            }

            public SelectionHelperFactory() {
                super(0);
            }
        }
        // The selection extension is taken from the adapter, so the first access to it also builds
        // the adapter.
        this.selectionHelper$delegate = LazyKt.lazy(new SelectionHelperFactory());
        this.requestCounter = new AtomicInteger(0);

        // Registration happens during construction because the Activity Result API requires
        // launchers to be registered before the activity reaches STARTED; picked files go to
        // FilePickedCallback.
        ActivityResultLauncher filePickerLauncher = registerForActivityResult(new FilePickerContract(), new FilePickedCallback(this));
        Intrinsics.checkNotNullExpressionValue(filePickerLauncher, "registerForActivityResul\u2026rID(),it)\n        }\n    }");
        this.filePickerLauncher = filePickerLauncher;
    }

    public final SelectExtension<LocalAppItem> getSelectionHelper() {
        return (SelectExtension) this.selectionHelper$delegate.getValue();
    }

    public final ActivityLocalAppsBinding getBinding() {
        return (ActivityLocalAppsBinding) this.binding$delegate.getValue(this, delegatedProperties[0]);
    }

    public final FastItemAdapter<LocalAppItem> getAdapter() {
        return (FastItemAdapter) this.adapter$delegate.getValue();
    }


    /**
     * Starts the install screen for the given package names under the user id from BaseActivity;
     * the screen's result, not a return value, decides whether this activity closes.
     */
    public final void launchInstallActivity(ArrayList<String> list) {
        BoxInstallActivity.Companion installCompanion = BoxInstallActivity.companion;
        int userId = BaseActivity.getUserIdDefault(this, null, 1, null);
        Objects.requireNonNull(installCompanion);
        Intent intent = new Intent(this, BoxInstallActivity.class);
        intent.putExtra("userID", userId);
        intent.putStringArrayListExtra("pkgList", list);
        // 113 is the request code checked in onActivityResult
        startActivityForResult(intent, 113);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The boolean extra defaults to false, and a null intent yields null, so areEqual with
        // true finishes only on an explicit true; for example, a result with no data leaves this
        // screen open.
        if (requestCode == 113) {
            Boolean succeeded;
            if (intent == null) {
                succeeded = null;
            } else {
                Objects.requireNonNull(InstallResult.companion);
                succeeded = intent.getBooleanExtra(InstallResult.EXTRA_RESULT, false);
            }
            if (Intrinsics.areEqual(succeeded, true)) {
                setResult(RESULT_OK, this.getIntent());
                this.finish();
                return;
            }
        }

    }

    @Override
    public void onBackPressed() {
        SimpleSearchView searchView = this.getBinding().searchView;
        boolean searchClosed;
        if (searchView.isSearchOpen) {
            searchClosed = true;
            searchView.closeSearch(true);
        } else {
            searchClosed = false;
        }

        // Clearing searchQuery and passing null to filter restores the unfiltered list once the
        // search box has closed.
        if (searchClosed) {
            this.searchQuery = null;
            this.getAdapter().filter(null);
        } else if (this.getSelectionHelper().isSelectable()) {
            this.getSelectionHelper().setSelectable(false);
            SelectExtension<LocalAppItem> helper = this.getSelectionHelper();
            helper.deselect();
            this.getToolbar().setTitle(R.string.install_app);

            this.getBinding().fab.setImageResource(R.drawable.ic_menu_light);
        } else {
            // With neither search nor selection active, back ends the screen with RESULT_OK and
            // the launching intent.
            this.setResult(RESULT_OK, this.getIntent());
            this.finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the first getBinding call, because the binder looks
        // up its views under the activity's root view and throws if any is absent.
        this.setContentView(R.layout.activity_local_apps);
        setupToolbar(R.string.install_app, true);

        this.getBinding().fab.setOnClickListener(new FabClickListener(this));
        // Selection starts off; multi-select and deselection are allowed, and a long click alone
        // never selects an item.
        this.getSelectionHelper().setSelectable(false);
        this.getSelectionHelper().setMultiSelect(true);
        this.getSelectionHelper().setSelectOnLongClick(false);
        this.getSelectionHelper().setAllowDeselection(true);
        this.getSelectionHelper().setSelectionListener(new SelectionListener(this));

        this.getAdapter().setOnClickListener(new AppClickListener(this));
        this.getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.getBinding().recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.getBinding().recyclerView.setAdapter(this.getAdapter());

        // This predicate decides which items match the text later passed to filter.
        this.getAdapter().getItemFilter().setFilterPredicate(AppFilterPredicate.instance);
        this.getAdapter().setOnLongClickListener(new AppLongClickListener(this));
        this.getBinding().searchView.setOnQueryTextListener(new SearchQueryListener(this));

        ((LocalAppViewModel) this.viewModel$delegate.getValue()).state.observe(this, new StateObserver(this));
        LocalAppViewModel viewModel = (LocalAppViewModel) this.viewModel$delegate.getValue();
        viewModel.launch(new LoadAppsTask(viewModel, null));


        viewModel.appList.observe(this, new AppListObserver(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        this.getMenuInflater().inflate(R.menu.menu_local_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() == R.id.local_search) {
            SimpleSearchView searchView = this.getBinding().searchView;
            searchView.showSearch(true);
            return true;
        } else {
            // Choosing the file item launches the picker with no input; the method still falls
            // through and returns the superclass's result.
            if (item.getItemId() == R.id.local_file) {
                this.filePickerLauncher.launch(Unit.INSTANCE, null);
            }

            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SimpleSearchView searchView = this.getBinding().searchView;

        // Search is closed on every pause; this call alone does not clear searchQuery or the
        // adapter filter, which onBackPressed does.
        searchView.closeSearch(true);
    }
}
