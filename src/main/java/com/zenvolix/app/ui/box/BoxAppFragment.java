/*
 * Shows the apps of one box page in a four-column grid and requests app permissions.
 * BoxAppViewModel is scoped to the fragment, while MainViewModel is shared through the activity
 * and supplies the current page. onViewCreated wires the list, the adapter listeners and the
 * observers of both view models. The layout manager then triggers loading of the current page
 * after each layout pass. requestAppPermissions splits the requested permissions into normal and
 * special sets before handing them to the permission builder.
 */
package com.zenvolix.app.ui.box;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import space.dualmeta32.R;

import unnamed.AppClickListener;
import unnamed.AppInfoData;
import unnamed.AppListObserver;
import unnamed.AppLongClickListener;
import unnamed.BaseFragment;
import unnamed.BoxAppItem;
import unnamed.BoxAppViewModel;
import androidx.fragment.app.FragmentViewModelLazyKt;

import by.kirich1409.viewbindingdelegate.FragmentViewBindings;
import by.kirich1409.viewbindingdelegate.ViewBindingProperty;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.permissionx.guolindev.dialog.PermissionMapKt;
import com.permissionx.guolindev.request.PermissionBuilder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import unnamed.FragmentBoxAppsBinding;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ListItemAnimator;
import unnamed.LoadingStateObserver;
import unnamed.MainViewModel;
import unnamed.OperationResultObserver;
import unnamed.PageInfo;
import unnamed.PageObserver;
import unnamed.PermissionRationaleCallback;
import unnamed.PermissionRequestCallback;

public final class BoxAppFragment extends BaseFragment {
    /**
     * Holds the KProperty of the binding property; getBinding passes it to the delegate's
     * getValue.
     */
    public static final KProperty<Object>[] delegatedProperties;
    // dialog fragments bind their view through a separate delegate
    public final ViewBindingProperty bindingDelegate = FragmentViewBindings.viewBindingFragment(this, new BoxAppFragment$BindingFactory());
    /**
     * Fragment-scoped BoxAppViewModel, created on first access from the fragment's store and
     * factory.
     */
    public final Lazy appsViewModel;
    /**
     * MainViewModel kept in the activity's store, so any other requester in the same activity gets
     * the same instance; its data holds the PageInfo.
     */
    public final Lazy infoViewModel;
    /**
     * Lazily built FastItemAdapter of BoxAppItem rows.
     */
    public final Lazy adapter;
    // set when the next permission request should show a rationale
    public final AtomicBoolean rationalePending;
    public final AtomicInteger requestCount;

    static {
        // A one-element array, because binding is the only delegated property.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(BoxAppFragment.class, "binding",
                "getBinding()Lcom/zenvolix/databinding/FragmentBoxAppsBinding;", 0);
        Reflection.property1(reference);
        properties[0] = reference;
        delegatedProperties = properties;
    }

    public BoxAppFragment() {
        super(R.layout.fragment_box_apps);
        // One owner producer feeds both the store producer and the factory producer, so the store
        // and the factory come from the same owner, this fragment.
        BoxAppFragment$ViewModelOwnerProducer ownerProducer = new BoxAppFragment$ViewModelOwnerProducer(this);
        appsViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(BoxAppViewModel.class),
                new BoxAppFragment$ViewModelOwnerStore(ownerProducer),
                new BoxAppFragment$ViewModelOwnerFactory(ownerProducer, this));
        infoViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(MainViewModel.class),
                new BoxAppFragment$ActivityStoreProducer(this), new BoxAppFragment$ActivityFactoryProducer(this));
        // The adapter is created only on the first getAdapter call, which onViewCreated makes.
        adapter = LazyKt.lazy(BoxAppFragment$AdapterDelegateInit.INSTANCE);
        rationalePending = new AtomicBoolean(false);
        requestCount = new AtomicInteger();
    }

    public final FastItemAdapter<BoxAppItem> getAdapter() {
        return (FastItemAdapter) adapter.getValue();
    }

    public final BoxAppViewModel getAppsViewModel() {
        return (BoxAppViewModel) appsViewModel.getValue();
    }

    /**
     * Puts each permission into the special set if PermissionX lists it among its special
     * permissions, and into the normal set otherwise. LinkedHashSet keeps the request order and
     * drops duplicates: [CAMERA, CAMERA] gives normal {CAMERA}.
     */
    public final void requestAppPermissions(AppInfoData app, List<String> permissions) {
        Intrinsics.checkNotNullParameter(this, "fragment");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        LinkedHashSet<String> normalPermissions = new LinkedHashSet<>();
        LinkedHashSet<String> specialPermissions = new LinkedHashSet<>();
        int sdkInt = Build.VERSION.SDK_INT;
        Intrinsics.checkNotNull(this);
        // Target SDK of this app's own package, read from its ApplicationInfo; only the
        // background-location check below uses it.
        int targetSdkVersion = requireContext().getApplicationInfo().targetSdkVersion;
        for (String permission : permissions) {
            if (PermissionMapKt.getAllSpecialPermissions().contains(permission)) {
                specialPermissions.add(permission);
                continue;
            }
            normalPermissions.add(permission);
        }
        // on Android 10, and on Android 11 for older targets, background location is requested like a normal permission
        if (specialPermissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION")
                && (sdkInt == 29 || sdkInt == 30 && targetSdkVersion < 30)) {
            // The condition groups as sdkInt == 29 || (sdkInt == 30 && target < 30). For example,
            // sdkInt 30 with target 29 moves the permission to the normal set, while sdkInt 30
            // with target 30, or sdkInt 31, keeps it special.
            specialPermissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
            normalPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
        }
        // The activity slot is null and this fragment is passed instead, so the request runs from
        // the fragment.
        PermissionBuilder builder = new PermissionBuilder(null, this, normalPermissions,
                specialPermissions);
        // getAndSet clears the flag in the same step, so setting rationalePending affects only the
        // next request. Later requests go without the rationale callback until the flag is set
        // again.
        if (rationalePending.getAndSet(false)) {
            builder.explainReasonCallback = new PermissionRationaleCallback(this);
        }
        // The callback receives the app and the original permission list, not the split sets.
        builder.request(new PermissionRequestCallback(this, app, permissions));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Every observer below is bound to getViewLifecycleOwner, so it stops when the view is
        // destroyed and is registered afresh on the next onViewCreated without piling up.
        RecyclerView appList = getBinding().appList;
        Context context = requireContext();
        // Attaching this layout manager is what starts page loading: each completed layout pass
        // launches a load for the current page.
        appList.setLayoutManager(new BoxAppFragment$LayoutManager(this, context));
        getBinding().appList.setItemAnimator(new ListItemAnimator());
        getBinding().appList.setAdapter(getAdapter());
        getAdapter().setOnClickListener(new AppClickListener(this));
        getAdapter().setOnLongClickListener(new AppLongClickListener(this));
        ((MainViewModel) infoViewModel.getValue()).data.observe(getViewLifecycleOwner(), new PageObserver(this));
        getAppsViewModel().loadingState.observe(getViewLifecycleOwner(), new LoadingStateObserver(this));
        getAppsViewModel().appList.observe(getViewLifecycleOwner(), new AppListObserver(this));
        getAppsViewModel().operationResult.observe(getViewLifecycleOwner(), new OperationResultObserver(this));
    }

    /**
     * Returns the page of the latest PageInfo in the shared MainViewModel, or 0 if none has been
     * posted; for example, PageInfo.page 2 gives 2.
     */
    public final int getCurrentPage() {
        PageInfo page = ((MainViewModel) infoViewModel.getValue()).data.getValue();
        return page == null ? 0 : page.page;
    }

    public final FragmentBoxAppsBinding getBinding() {
        // Reads through the view binding delegate, which is valid only while the fragment's view
        // exists because the factory calls requireView.
        return (FragmentBoxAppsBinding) bindingDelegate.getValue(this, delegatedProperties[0]);
    }
}
