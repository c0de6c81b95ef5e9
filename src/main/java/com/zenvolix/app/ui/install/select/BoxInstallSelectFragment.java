package com.zenvolix.app.ui.install.select;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import space.dualmeta32.R;

import unnamed.BackStackRecord;
import unnamed.BaseFragment;
import unnamed.BoxInstallProgressFragment;
import unnamed.BoxInstallViewModel;
import unnamed.Extensions;
import unnamed.FabClickListener;
import unnamed.FragmentBoxInstallSelectBinding;
import unnamed.FragmentViewBindingDelegate;
import unnamed.FragmentViewBindingFactory;
import unnamed.FragmentViewModels;
import unnamed.Function0;
import unnamed.ItemClickListener;
import unnamed.ItemListAdapter;
import unnamed.KProperty;
import unnamed.Lambda;
import unnamed.Lazy;
import unnamed.PropertyReference1Impl;
import unnamed.Reflection;
import unnamed.SelectUserItem;
import unnamed.SelectUsersAction;
import unnamed.SelectionController;
import unnamed.UserInfo;
import unnamed.UsersObserver;
import unnamed.ViewBindingDelegate;
import unnamed.ViewBindingHost;
import unnamed.ViewUtils;

public final class BoxInstallSelectFragment extends BaseFragment {

    // The binding delegate depends on the kind of host.
    public final ViewBindingDelegate binding = (Object) this instanceof ViewBindingHost ? new FragmentViewBindingDelegate<>(new BoxInstallSelectFragment$FragmentBindingFactory()) : new FragmentViewBindingFactory<>(new BoxInstallSelectFragment$FragmentBindingFactoryAlt());
    public final Lazy viewModel = FragmentViewModels.viewModels(this, Reflection.getOrCreateKotlinClass(BoxInstallViewModel.class), new BoxInstallSelectFragment$ViewModelStoreProvider(this), new BoxInstallSelectFragment$DefaultFactoryProvider(this));
    public final Lazy emptyAdapter = Extensions.lazy(BoxInstallSelectFragment$EmptyAdapterFactory.INSTANCE);
    public final Lazy selectAdapter = Extensions.lazy(BoxInstallSelectFragment$SelectAdapterFactory.INSTANCE);
    public final Lazy selectionHelper;
    public final ArrayList<UserInfo> selectedUsers = new ArrayList<>();
    public static final KProperty<Object>[] bindingDelegates = new KProperty[]{new PropertyReference1Impl(BoxInstallSelectFragment.class, "binding", "getBinding()Lcom/zenvolix/databinding/FragmentBoxInstallSelectBinding;", 0)};

    public BoxInstallSelectFragment() {
        super(R.layout.fragment_box_install_select);
        // Builds the selection controller on top of the user adapter.
        final class SelectionHelperFactory extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return Extensions.selectionOf(getSelectAdapter());
            }

            public SelectionHelperFactory() {
                super(0);
            }
        }
        selectionHelper = Extensions.lazy(new SelectionHelperFactory());
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        getBinding().selectedList.setAdapter((ItemListAdapter) emptyAdapter.getValue());
        getBinding().selectedList.setLayoutManager(new GridLayoutManager(m0(), 2));
        getBinding().userList.setAdapter(getSelectAdapter());
        getBinding().userList.setLayoutManager(new GridLayoutManager(m0(), 2));
        getSelectionHelper().selectable = true;
        getSelectionHelper().multiSelect = true;
        getSelectionHelper().clickable = true;
        getSelectionHelper().listener = new ItemClickListener(this);
        FloatingActionButton floatingActionButton = getBinding().fab;
        ViewUtils.setVisible(floatingActionButton, Boolean.FALSE, 0, 2);
        getBinding().fab.setOnClickListener(new FabClickListener(this));
        ((BoxInstallViewModel) viewModel.getValue()).users.observe(getViewLifecycleOwner(), new UsersObserver(this));
    }

    public final void onUsersSelected(List<UserInfo> list) {
        BoxInstallViewModel model = (BoxInstallViewModel) viewModel.getValue();
        model.launchAction(new SelectUsersAction(model, list, null));
        FragmentManager parentFragmentManager = getParentFragmentManager();
        // Move on to the install progress screen.
        BackStackRecord transaction = new BackStackRecord(parentFragmentManager);
        transaction.h(R.id.fragmentContainer, new BoxInstallProgressFragment());
        transaction.e();
    }

    public final FragmentBoxInstallSelectBinding getBinding() {
        return (FragmentBoxInstallSelectBinding) binding.getValue(this, bindingDelegates[0]);
    }

    public final ItemListAdapter<SelectUserItem> getSelectAdapter() {
        return (ItemListAdapter) selectAdapter.getValue();
    }

    public final SelectionController<SelectUserItem> getSelectionHelper() {
        return (SelectionController) selectionHelper.getValue();
    }
}
