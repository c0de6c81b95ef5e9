package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactoryLambda extends LambdaBase implements Function0 {
	public final Fragment fragment;


	public ViewModelFactoryLambda(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}


	@Override
	public Object invoke() {
		ViewModelProvider.Factory factory = this.fragment.requireActivity().getDefaultViewModelProviderFactory();
		KotlinIntrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
		return factory;
	}

}
