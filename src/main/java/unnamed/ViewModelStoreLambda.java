package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

public final class ViewModelStoreLambda extends LambdaBase implements Function0 {
	public final Fragment fragment;


	public ViewModelStoreLambda(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}


	@Override
	public Object invoke() {
		ViewModelStore store = this.fragment.requireActivity().getViewModelStore();
		KotlinIntrinsics.checkNotNullExpressionValue(store, "requireActivity().viewModelStore");
		return store;
	}

}
