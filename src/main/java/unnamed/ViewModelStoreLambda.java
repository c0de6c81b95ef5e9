/*
 * Supplies the host activity's ViewModelStore, so a view model kept there lives as long as the
 * activity and is shared by its fragments; the fragment must be attached when this is invoked.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

public final class ViewModelStoreLambda extends Lambda implements Function0 {
	public final Fragment fragment;


	public ViewModelStoreLambda(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}


	@Override
	public Object invoke() {
		ViewModelStore store = this.fragment.requireActivity().getViewModelStore();
		Intrinsics.checkNotNullExpressionValue(store, "requireActivity().viewModelStore");
		return store;
	}

}
