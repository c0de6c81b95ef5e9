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
import unnamed.ActivityUtils;
import unnamed.AppClickListener;
import unnamed.AppFilterPredicate;
import unnamed.AppListObserver;
import unnamed.AppLongClickListener;
import unnamed.ClearSelectionAction;
import unnamed.ConstructorMarker;
import unnamed.CoroutineUtils;
import unnamed.FabClickListener;
import unnamed.FilePickedCallback;
import unnamed.FilePickerContract;
import unnamed.InstallResult;
import unnamed.ItemListAdapter;
import unnamed.KotlinIntrinsics;
import unnamed.LambdaBase;
import unnamed.LazyValue;
import unnamed.ListItemAnimator;
import unnamed.LoadAppsTask;
import unnamed.LocalAppItem;
import unnamed.LocalAppViewModel;
import unnamed.ModelLazy;
import unnamed.NoArgFunction;
import unnamed.PropertyDelegate;
import unnamed.PropertyInfo;
import unnamed.PropertyReferenceImpl;
import unnamed.ReflectionFactory;
import unnamed.ResultLauncher;
import unnamed.SearchQueryListener;
import unnamed.SelectionHelper;
import unnamed.SelectionListener;
import unnamed.UnitValue;
import unnamed.ViewBindingDelegate;

public final class LocalAppActivity extends ActivityUtils {
    public static final PropertyInfo<Object>[] delegatedProperties;
    public static final Companion companion;
    public final LazyValue adapter$delegate;
    public final PropertyDelegate binding$delegate;
    public final AtomicInteger requestCounter;
    public final LazyValue selectionHelper$delegate;
    public String searchQuery;
    public final LazyValue viewModel$delegate;
    public final ResultLauncher<UnitValue> filePickerLauncher;

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
        }
    }

    static {
        PropertyInfo[] properties = new PropertyInfo[1];
        PropertyReferenceImpl reference = new PropertyReferenceImpl(LocalAppActivity.class, "binding",
                "getBinding()Lcom/zenvolix/databinding/ActivityLocalAppsBinding;", 0);
        Objects.requireNonNull(ReflectionFactory.instance);
        properties[0] = reference;
        delegatedProperties = properties;
        companion = new Companion(null);
    }

    public LocalAppActivity() {

        this.binding$delegate = new ViewBindingDelegate<>(new LocalAppActivity$LocalAppBinder());
        LocalAppActivity$DefaultFactoryProvider factory$DefaultFactoryProvider = new LocalAppActivity$DefaultFactoryProvider(this);
        this.viewModel$delegate = new ModelLazy<>(ReflectionFactory.classOf(LocalAppViewModel.class),
                new LocalAppActivity$ViewModelStoreProvider(this), factory$DefaultFactoryProvider);
        this.adapter$delegate = CoroutineUtils.createLazy(LocalAppActivity$AdapterFactory.instance);
        final class SelectionHelperFactory extends LambdaBase implements NoArgFunction {
            @Override
            public Object invoke() {

                LocalAppActivity activity = LocalAppActivity.this;
                Companion companion = LocalAppActivity.companion;
                ItemListAdapter<LocalAppItem> adapter = activity.getAdapter();
                return CoroutineUtils.selectionHelperOf(adapter);
            }

            public SelectionHelperFactory() {
                super(0);
            }
        }
        this.selectionHelper$delegate = CoroutineUtils.createLazy(new SelectionHelperFactory());
        this.requestCounter = new AtomicInteger(0);

        ResultLauncher filePickerLauncher = q(new FilePickerContract(), new FilePickedCallback(this));
        KotlinIntrinsics.checkExpressionNotNull(filePickerLauncher, "registerForActivityResul\u2026rID(),it)\n        }\n    }");
        this.filePickerLauncher = filePickerLauncher;
    }

    public final SelectionHelper<LocalAppItem> getSelectionHelper() {
        return (SelectionHelper) this.selectionHelper$delegate.getValue();
    }

    public final ActivityLocalAppsBinding getBinding() {
        return (ActivityLocalAppsBinding) this.binding$delegate.getValue(this, delegatedProperties[0]);
    }

    public final ItemListAdapter<LocalAppItem> getAdapter() {
        return (ItemListAdapter) this.adapter$delegate.getValue();
    }


    public final void launchInstallActivity(ArrayList<String> list) {
        BoxInstallActivity.Companion installCompanion = BoxInstallActivity.companion;
        int userId = ActivityUtils.getUserIdDefault(this, null, 1, null);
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
        if (requestCode == 113) {
            Boolean succeeded;
            if (intent == null) {
                succeeded = null;
            } else {
                Objects.requireNonNull(InstallResult.companion);
                succeeded = intent.getBooleanExtra(InstallResult.EXTRA_RESULT, false);
            }
            if (KotlinIntrinsics.areEqual(succeeded, true)) {
                setResult(-1, this.getIntent());
                this.finish();
                return;
            }
        }

    }

    @Override
    public void onBackPressed() {
        SimpleSearchView searchView = this.getBinding().searchView;
        boolean searchClosed;
        if (searchView.b_4) {
            searchClosed = true;
            SimpleSearchView.a(searchView, false, 1);
        } else {
            searchClosed = false;
        }

        if (searchClosed) {
            this.searchQuery = null;
            this.getAdapter().filter(null);
        } else if (this.getSelectionHelper().selectable) {
            this.getSelectionHelper().selectable = false;
            SelectionHelper<LocalAppItem> helper = this.getSelectionHelper();
            helper.adapter.traverse(new ClearSelectionAction(helper), false);
            ((RecyclerView.e) helper.adapter).a.b();
            this.getToolbar().setTitle(R.string.install_app);

            this.getBinding().fab.setImageResource(R.drawable.ic_menu_light);
        } else {
            this.setResult(-1, this.getIntent());
            this.finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_local_apps);
        setupToolbar(R.string.install_app, true);

        this.getBinding().fab.setOnClickListener(new FabClickListener(this));
        this.getSelectionHelper().selectable = false;
        this.getSelectionHelper().multiSelect = true;
        this.getSelectionHelper().selectOnLongClick = false;
        this.getSelectionHelper().allowDeselection = true;
        this.getSelectionHelper().selectionListener = new SelectionListener(this);

        this.getAdapter().onClickListener = new AppClickListener(this);
        this.getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(1, false));
        this.getBinding().recyclerView.setItemAnimator(new ListItemAnimator());
        this.getBinding().recyclerView.setAdapter(this.getAdapter());

        this.getAdapter().itemAdapter.itemFilter.filterPredicate = AppFilterPredicate.instance;
        this.getAdapter().onLongClickListener = new AppLongClickListener(this);
        this.getBinding().searchView.setOnQueryTextListener(new SearchQueryListener(this));

        ((LocalAppViewModel) this.viewModel$delegate.getValue()).state.observe(this, stateObserver);
        LocalAppViewModel viewModel = (LocalAppViewModel) this.viewModel$delegate.getValue();
        viewModel.launch(new LoadAppsTask(viewModel, null));


        viewModel.appList.observe(this, new AppListObserver(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        KotlinIntrinsics.checkParameterNotNull(menu, "menu");
        this.getMenuInflater().inflate(R.menu.menu_local_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        KotlinIntrinsics.checkParameterNotNull(item, "item");
        if (item.getItemId() == R.id.local_search) {
            SimpleSearchView searchView = this.getBinding().searchView;
            int searchViewConstant = SimpleSearchView.a;
            searchView.c(true);
            return true;
        } else {
            if (item.getItemId() == R.id.local_file) {
                this.filePickerLauncher.launch(UnitValue.instance, null);
            }

            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SimpleSearchView searchView = this.getBinding().searchView;

        SimpleSearchView.a(searchView, false, 1);
    }
}
