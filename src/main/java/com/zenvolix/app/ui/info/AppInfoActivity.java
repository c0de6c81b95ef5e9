package com.zenvolix.app.ui.info;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Objects;

import space.dualmeta32.R;

import unnamed.ActivityAppInfoBinding;
import unnamed.ActivityViewBindingDelegate;
import unnamed.AppInfoData;
import unnamed.AppInfoInitCoroutine;
import unnamed.BackClickListener;
import unnamed.BackStackRecord;
import unnamed.BaseActivity;
import unnamed.BoxAppViewModel;
import unnamed.CoroutineUtils;
import unnamed.DefaultConstructorMarker;
import unnamed.KProperty;
import unnamed.KotlinIntrinsics;
import unnamed.LazyValue;
import unnamed.LifecycleScopes;
import unnamed.PropertyReference1Impl;
import unnamed.Reflection;
import unnamed.ViewBindingDelegate;
import unnamed.ViewModelLazy;

public final class AppInfoActivity extends BaseActivity {
    public static final KProperty<Object>[] delegatedProperties;
    public static final AppInfoActivity.Companion Companion;
    public AppInfoData appBean;
    public final ViewBindingDelegate bindingDelegate = new ActivityViewBindingDelegate<>(
            new AppInfoActivity$BindingInitializer());
    public final LazyValue viewModel;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(AppInfoActivity.class, "binding",
                "getBinding()Lcom/zenvolix/databinding/ActivityAppInfoBinding;", 0);
        Objects.requireNonNull(Reflection.factory);
        properties[0] = reference;
        delegatedProperties = properties;
        Companion = new AppInfoActivity.Companion(null);
    }

    public AppInfoActivity() {
        AppInfoActivity$ActivityFactoryProducer factoryProducer = new AppInfoActivity$ActivityFactoryProducer(this);
        viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(BoxAppViewModel.class),
                new AppInfoActivity$ActivityStoreProducer(this), factoryProducer);
    }

    @Override
    public void initView() {
        ((ActivityAppInfoBinding) bindingDelegate.getValue(this, delegatedProperties[0])).toolbarLayout.toolbar
                .setNavigationOnClickListener(new BackClickListener(this));
    }

    public final AppInfoData getAppBean() {
        AppInfoData appBean = this.appBean;
        if (appBean == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("appBean");
            throw null;
        }
        return appBean;
    }

    @Override
    public void onBackPressed() {
        ArrayList<BackStackRecord> backStack = getSupportFragmentManager().mBackStack;
        // pop the fragment back stack before leaving the activity
        if ((backStack != null ? backStack.size() : 0) > 0) {
            FragmentManager manager = getSupportFragmentManager();
            manager.enqueueAction(manager.new PopBackStackState(null, -1, 0), false);
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        setupToolbar(R.string.app_info, true);
        String packageName = String.valueOf(getIntent().getStringExtra("IntentPkg"));
        CoroutineUtils.launch(LifecycleScopes.getLifecycleScope(this), null, null,
                new AppInfoInitCoroutine(this, packageName, null), 3, null);
        ((BoxAppViewModel) viewModel.getValue()).loadingState.observe(this, loadingObserver);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }
}
