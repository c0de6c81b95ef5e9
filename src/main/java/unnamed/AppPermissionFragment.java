/*
 * Shows one app's permissions in a RecyclerView. The app, with its user id and package, is taken
 * lazily from the hosting AppInfoActivity. The view model comes from the activity's store through
 * ViewModelStoreLambda and ViewModelFactoryLambda. onViewCreated builds a FastAdapter around a
 * ModelAdapter, asks the view model to load permissions and then observes its live data. The
 * toolbar title is set on resume and whenever the fragment is shown again after being hidden.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.kirich1409.viewbindingdelegate.FragmentViewBindings;
import by.kirich1409.viewbindingdelegate.ViewBindingProperty;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.ModelAdapter;
import com.zenvolix.app.ui.info.AppInfoActivity;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AppPermissionFragment extends BaseFragment {

	public ModelAdapter<Object, IItem<? extends RecyclerView.ViewHolder>> adapter;
	/**
	 * Resolved on the first getArgs call by casting the host activity to AppInfoActivity, so it
	 * throws if the fragment is detached or hosted by another activity type; the result is then
	 * cached.
	 */
	public final Lazy argsDelegate;
	public final ViewBindingProperty bindingDelegate = FragmentViewBindings.viewBindingFragment(this, new FragmentBindingFactoryAlt());
	/**
	 * Store and factory both come from the activity, so the view model outlives this fragment's
	 * view and is shared with other fragments of the activity that ask for this class.
	 */
	public final Lazy viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AppPermissionViewModel.class), new ViewModelStoreLambda(this), new ViewModelFactoryLambda(this));

	static {
		// Holds the property reference for binding; getBinding passes PROPERTIES[0] to the
		// view-binding delegate.
		KProperty[] properties = new KProperty[1];
		PropertyReference1Impl binding = new PropertyReference1Impl(AppPermissionFragment.class, "binding", "getBinding()Lcom/zenvolix/databinding/FragmentAppPermissionBinding;", 0);
		Reflection.property1(binding);
		properties[0] = binding;
		PROPERTIES = properties;
	}

	public AppPermissionFragment() {
		super(space.dualmeta32.R.layout.fragment_app_permission);

		final class AppBeanProvider extends Lambda implements Function0 {
			@Override
			public Object invoke() {
				return ((AppInfoActivity) AppPermissionFragment.this.requireActivity()).getAppBean();
			}

			public AppBeanProvider() {
				super(0);
			}
		}
		this.argsDelegate = LazyKt.lazy(new AppBeanProvider());
	}
	
	public final AppPermissionViewModel getViewModel() {
		return (AppPermissionViewModel) this.viewModelDelegate.getValue();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			this.getHostActivity().setToolbarTitle(space.dualmeta32.R.string.permission_manager);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Also set here because onHiddenChanged fires only on show or hide changes, not when the
		// fragment first appears or returns to the foreground.
		this.getHostActivity().setToolbarTitle(space.dualmeta32.R.string.permission_manager);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view, "view");

		PermissionInterceptor interceptor = new PermissionInterceptor(this);
		Intrinsics.checkNotNullParameter(interceptor, "interceptor");
		ModelAdapter modelAdapter = new ModelAdapter<>(interceptor);
		this.adapter = modelAdapter;
		Intrinsics.checkNotNullParameter(modelAdapter, "adapter");

		FastAdapter fastAdapter = new FastAdapter<>();
		fastAdapter.addAdapter(0, modelAdapter);

		RecyclerView recyclerView = this.getBinding().recyclerView;
		requireContext();
		recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));

		this.getBinding().recyclerView.setAdapter(fastAdapter);
		fastAdapter.setOnClickListener(new PermissionClickListener(this));
		AppPermissionViewModel viewModel = this.getViewModel();

		int userId = this.getArgs().userId;
		String pkg = this.getArgs().packageName;

		Objects.requireNonNull(viewModel);
		Intrinsics.checkNotNullParameter(pkg, "pkg");

		// Loading is requested before observing; LiveData hands its latest value to a newly active
		// observer, so a result set in between still reaches the list.
		viewModel.loadPermissions(new LoadPermissionsAction(viewModel, userId, pkg, null));
		// Tied to the view lifecycle, so the observer goes away with the view and a recreated view
		// does not stack observers.
		getViewModel().permissionsLiveData.observe(getViewLifecycleOwner(), new PermissionsObserver(this));
	}

	public static final KProperty<Object>[] PROPERTIES;


	public final AppInfoData getArgs() {
		return (AppInfoData) this.argsDelegate.getValue();
	}

	public final AppPermissionBinding getBinding() {
		// The delegate binds through FragmentBindingFactoryAlt, which calls requireView, so this
		// works only while the fragment's view exists.
		return (AppPermissionBinding)this.bindingDelegate.getValue(this, PROPERTIES[0]);
	}
}
