/*
 * Same binding function as FragmentBindingFactory. It is the one AppPermissionFragment hands to
 * its view-binding delegate, so requireView must succeed whenever that delegate builds a binding.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class FragmentBindingFactoryAlt extends Lambda implements Function1 {

	public FragmentBindingFactoryAlt() {
		super(1);
	}

	@Override
	public Object invoke(Object value) {
		Fragment fragment = (Fragment) value;
		Intrinsics.checkNotNullParameter(fragment, "fragment");
		View root = fragment.requireView();
		return AppPermissionBinding.bind(root);
	}
}
