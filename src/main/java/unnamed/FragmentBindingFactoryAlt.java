package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class FragmentBindingFactoryAlt extends LambdaBase implements Function1 {

	public FragmentBindingFactoryAlt() {
		super(1);
	}

	@Override
	public Object invoke(Object value) {
		Fragment fragment = (Fragment) value;
		KotlinIntrinsics.checkNotNullParameter(fragment, "fragment");
		View root = fragment.requireView();
		return AppPermissionBinding.bind(root);
	}
}
