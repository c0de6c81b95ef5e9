/*
 * Shows the users an app can be installed into and lets several be picked before moving on to
 * install progress. Two two-column grids are set up: selectedList with an empty adapter, and
 * userList with the select adapter, whose selection extension allows multi-select and reports
 * changes to a listener. The users list comes from the activity-scoped view model and is observed
 * with the view lifecycle, so updates stop when the view is destroyed. onUsersSelected passes the
 * chosen users to the view model and swaps in the progress fragment.
 */
package com.zenvolix.app.ui.install.select;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import space.dualmeta32.R;

import unnamed.BaseFragment;
import unnamed.BoxInstallProgressFragment;
import unnamed.BoxInstallViewModel;
import kotlin.LazyKt;
import com.mikepenz.fastadapter.select.SelectExtensionKt;
import unnamed.FabClickListener;
import unnamed.FragmentBoxInstallSelectBinding;
import by.kirich1409.viewbindingdelegate.FragmentViewBindings;
import kotlin.jvm.functions.Function0;
import unnamed.UserSelectionListener;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import unnamed.SelectUserItem;
import unnamed.SelectUsersAction;
import com.mikepenz.fastadapter.select.SelectExtension;
import unnamed.UserInfo;
import unnamed.UsersObserver;
import by.kirich1409.viewbindingdelegate.ViewBindingProperty;
import unnamed.ViewUtils;

public final class BoxInstallSelectFragment extends BaseFragment {

    // The binding delegate depends on the kind of host.
    public final ViewBindingProperty binding = FragmentViewBindings.viewBindingFragment(this, new BoxInstallSelectFragment$FragmentBindingFactoryAlt());
    /**
     * The store and factory come from the activity, so this is the activity's view model, not a
     * per-fragment one.
     */
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BoxInstallViewModel.class), new BoxInstallSelectFragment$ViewModelStoreProvider(this), new BoxInstallSelectFragment$DefaultFactoryProvider(this));
    public final Lazy emptyAdapter = LazyKt.lazy(BoxInstallSelectFragment$EmptyAdapterFactory.INSTANCE);
    public final Lazy selectAdapter = LazyKt.lazy(BoxInstallSelectFragment$SelectAdapterFactory.INSTANCE);
    /**
     * Assigned in the constructor because its factory is a local class that needs this instance to
     * reach getSelectAdapter.
     */
    public final Lazy selectionHelper;
    public final ArrayList<UserInfo> selectedUsers = new ArrayList<>();
    public static final KProperty<Object>[] bindingDelegates = new KProperty[]{new PropertyReference1Impl(BoxInstallSelectFragment.class, "binding", "getBinding()Lcom/zenvolix/databinding/FragmentBoxInstallSelectBinding;", 0)};

    public BoxInstallSelectFragment() {
        super(R.layout.fragment_box_install_select);
        // Builds the selection controller on top of the user adapter.
        final class SelectionHelperFactory extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return SelectExtensionKt.getSelectExtension(getSelectAdapter());
            }

            public SelectionHelperFactory() {
                super(0);
            }
        }
        // The extension is built on the first getSelectionHelper call. If selectAdapter is still
        // unset, that call creates it, so both lazies share one adapter.
        selectionHelper = LazyKt.lazy(new SelectionHelperFactory());
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Raw cast, since the empty adapter's factory returns an untyped Object.
        getBinding().selectedList.setAdapter((FastItemAdapter) emptyAdapter.getValue());
        getBinding().selectedList.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        getBinding().userList.setAdapter(getSelectAdapter());
        getBinding().userList.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        // Selection is configured before the listener is attached, so it is in place before any
        // user data arrives from the observer.
        getSelectionHelper().setSelectable(true);
        getSelectionHelper().setMultiSelect(true);
        // Each select or deselect also updates that item in the adapter, so the row redraws its
        // selected state.
        getSelectionHelper().setSelectWithItemUpdate(true);
        getSelectionHelper().setSelectionListener(new UserSelectionListener(this));
        FloatingActionButton floatingActionButton = getBinding().fab;
        // The action button starts hidden.
        ViewUtils.setVisible(floatingActionButton, Boolean.FALSE, 0, 2);
        getBinding().fab.setOnClickListener(new FabClickListener(this));
        ((BoxInstallViewModel) viewModel.getValue()).users.observe(getViewLifecycleOwner(), new UsersObserver(this));
    }

    public final void onUsersSelected(List<UserInfo> list) {
        BoxInstallViewModel model = (BoxInstallViewModel) viewModel.getValue();
        // The view model gets the selection before navigation, so the progress screen starts after
        // the action has been launched.
        model.launchAction(new SelectUsersAction(model, list, null));
        FragmentManager parentFragmentManager = getParentFragmentManager();
        // Move on to the install progress screen.
        FragmentTransaction transaction = parentFragmentManager.beginTransaction();
        // Replacing the view in fragmentContainer removes this fragment. Without addToBackStack,
        // the transaction cannot be popped back to this screen.
        transaction.replace(R.id.fragmentContainer, new BoxInstallProgressFragment());
        transaction.commit();
    }

    public final FragmentBoxInstallSelectBinding getBinding() {
        // The delegate resolves the binding through the property reference in bindingDelegates[0];
        // it is only valid while the view exists.
        return (FragmentBoxInstallSelectBinding) binding.getValue(this, bindingDelegates[0]);
    }

    public final FastItemAdapter<SelectUserItem> getSelectAdapter() {
        // The lazy stores an Object, so a cast restores the typed adapter.
        return (FastItemAdapter) selectAdapter.getValue();
    }

    public final SelectExtension<SelectUserItem> getSelectionHelper() {
        return (SelectExtension) selectionHelper.getValue();
    }
}
