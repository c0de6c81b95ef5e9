package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvolix.app.ui.info.AppInfoActivity;

import java.util.Objects;

public final class AppPermissionFragment extends BaseFragment {

	public InterceptingAdapter<Object, AdapterItem<? extends RecyclerView.z>> adapter;
	public final Lazy argsDelegate;
	public final ViewBindingDelegate bindingDelegate = (Object) this instanceof BaseDialogFragment ? new DialogViewBindingProperty<>(new FragmentBindingFactory()) : new FragmentViewBindingProperty<>(new FragmentBindingFactoryAlt());
	public final Lazy viewModelDelegate = FragmentViewModels.viewModels(this, Reflection.getOrCreateKotlinClass(AppPermissionViewModel.class), new ViewModelStoreLambda(this), new ViewModelFactoryLambda(this));

	static {
		KProperty[] properties = new KProperty[1];
		PropertyRef binding = new PropertyRef(AppPermissionFragment.class, "binding", "getBinding()Lcom/zenvolix/databinding/FragmentAppPermissionBinding;", 0);
		Objects.requireNonNull(Reflection.factory);
		properties[0] = binding;
		PROPERTIES = properties;
	}

	public AppPermissionFragment() {
		super(space.dualmeta32.R.layout.fragment_app_permission);

		final class AppBeanProvider extends LambdaBase implements Function0 {
			@Override
			public Object invoke() {
				return ((AppInfoActivity) AppPermissionFragment.this.requireActivity()).getAppBean();
			}

			public AppBeanProvider() {
				super(0);
			}
		}
		this.argsDelegate = ResultUtils.lazy(new AppBeanProvider());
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
		this.mCalled = true;
		this.getHostActivity().setToolbarTitle(space.dualmeta32.R.string.permission_manager);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		KotlinIntrinsics.checkNotNullParameter(view, "view");

		PermissionInterceptor interceptor = new PermissionInterceptor(this);
		KotlinIntrinsics.checkNotNullParameter(interceptor, "interceptor");
		InterceptingAdapter target = new InterceptingAdapter<>(interceptor);
		this.adapter = target;
		KotlinIntrinsics.checkNotNullParameter(target, "adapter");

		PermissionAdapter target1 = new PermissionAdapter<>();
		target1.addAdapter(0, target);

		RecyclerView recyclerView = this.getBinding().recyclerView;
		requireContext();
		recyclerView.setLayoutManager(new LinearLayoutManager(1, false));

		this.getBinding().recyclerView.setAdapter(target1);
		target1.clickListener = new PermissionClickListener(this);
		AppPermissionViewModel viewModel = this.getViewModel();

		int userId = this.getArgs().userId;
		String pkg = this.getArgs().packageName;

		Objects.requireNonNull(viewModel);
		KotlinIntrinsics.checkNotNullParameter(pkg, "pkg");

		viewModel.loadPermissions(new LoadPermissionsAction(viewModel, userId, pkg, null));
		getViewModel().permissionsLiveData.observe(getViewLifecycleOwner(), new PermissionsObserver(this));
	}

	public static final KProperty<Object>[] PROPERTIES;


	public final AppInfoData getArgs() {
		return (AppInfoData) this.argsDelegate.getValue();
	}

	public final AppPermissionBinding getBinding() {
		return (AppPermissionBinding)this.bindingDelegate.getValue(this, PROPERTIES[0]);
	}
}
