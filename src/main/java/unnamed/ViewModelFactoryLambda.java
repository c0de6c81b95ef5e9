/*
 * Supplies the host activity's default ViewModelProvider.Factory. AppPermissionFragment pairs it
 * with ViewModelStoreLambda in createViewModelLazy, so its view model is built by the activity's
 * factory. Invoking it before the fragment is attached makes requireActivity throw
 * IllegalStateException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelFactoryLambda extends Lambda implements Function0 {
	public final Fragment fragment;


	public ViewModelFactoryLambda(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}


	@Override
	public Object invoke() {
		ViewModelProvider.Factory factory = this.fragment.requireActivity().getDefaultViewModelProviderFactory();
		Intrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
		return factory;
	}

}
