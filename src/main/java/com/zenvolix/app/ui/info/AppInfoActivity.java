/*
 * Hosts the details screen of one app. onCreate sets the layout and toolbar, reads the package
 * name from the IntentPkg extra and launches a lifecycle-scoped coroutine that receives it. It
 * then observes the loading and import state of an activity-scoped BoxAppViewModel. Fragments in
 * the container read the app through getAppBean, and back presses pop the fragment back stack
 * before the activity finishes.
 */
package com.zenvolix.app.ui.info;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;

import java.util.ArrayList;
import java.util.Objects;

import by.kirich1409.viewbindingdelegate.ActivityViewBindings;
import by.kirich1409.viewbindingdelegate.ViewBindingProperty;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import space.dualmeta32.R;

import unnamed.ActivityAppInfoBinding;
import unnamed.AppInfoData;
import unnamed.AppInfoInitCoroutine;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.BoxAppViewModel;
import unnamed.ImportStateObserver;
import unnamed.LoadingObserver;
import kotlin.jvm.internal.Intrinsics;

public final class AppInfoActivity extends BaseActivity {
    /**
     * KProperty of the binding property, required by the binding delegate's getValue in initView.
     */
    public static final KProperty<Object>[] delegatedProperties;
    public static final AppInfoActivity.Companion Companion;
    /**
     * Null until something assigns it; getAppBean throws while it is null.
     */
    public AppInfoData appBean;
    public final ViewBindingProperty bindingDelegate = ActivityViewBindings.viewBindingActivity(this,
            new AppInfoActivity$BindingInitializer());
    /**
     * BoxAppViewModel held in the activity's own store, created on the first getValue in onCreate.
     */
    public final Lazy viewModel;
    /**
     * One observer instance kept as a field and registered for loadingState in onCreate.
     */
    public final LoadingObserver loadingObserver = new LoadingObserver(this);

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(AppInfoActivity.class, "binding",
                "getBinding()Lcom/zenvolix/databinding/ActivityAppInfoBinding;", 0);
        Reflection.property1(reference);
        properties[0] = reference;
        delegatedProperties = properties;
        Companion = new AppInfoActivity.Companion(null);
    }

    public AppInfoActivity() {
        AppInfoActivity$ActivityFactoryProducer factoryProducer = new AppInfoActivity$ActivityFactoryProducer(this);
        viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(BoxAppViewModel.class),
                new AppInfoActivity$ActivityStoreProducer(this), factoryProducer);
    }

    /**
     * Reads the binding, which needs the content view, so this must be called after
     * setContentView; the toolbar's navigation icon then gets the back click handler.
     */
    @Override
    public void initView() {
        ((ActivityAppInfoBinding) bindingDelegate.getValue(this, delegatedProperties[0])).toolbarLayout.toolbar
                .setNavigationOnClickListener(new BackClickListener(this));
    }

    /**
     * Throws UninitializedPropertyAccessException while appBean is null; the helper always throws,
     * so the statement after it is never reached.
     */
    public final AppInfoData getAppBean() {
        AppInfoData appBean = this.appBean;
        if (appBean == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appBean");
            throw null;
        }
        return appBean;
    }

    @Override
    public void onBackPressed() {
        // For example, with two fragments on the back stack, two presses pop them and a third
        // press finishes the activity.
        int backStack = getSupportFragmentManager().getBackStackEntryCount();
        // pop the fragment back stack before leaving the activity
        if (backStack > 0) {
            FragmentManager manager = getSupportFragmentManager();
            manager.popBackStack();
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        setupToolbar(R.string.app_info, true);
        // String.valueOf turns a missing extra into the text "null" rather than a null reference,
        // so the coroutine always receives a non-null string.
        String packageName = String.valueOf(getIntent().getStringExtra("IntentPkg"));
        // Launched in the lifecycle scope, so the work is cancelled when the activity is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new AppInfoInitCoroutine(this, packageName, null));
        ((BoxAppViewModel) viewModel.getValue()).loadingState.observe(this, loadingObserver);
        ((BoxAppViewModel) viewModel.getValue()).importState.observe(this, new ImportStateObserver(this));
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }
}
