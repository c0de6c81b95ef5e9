/*
 * Binds a fragment's root view to FragmentBoxAppsBinding for the view binding delegate in
 * BoxAppFragment. Because it calls requireView, the binding can only be read while the fragment's
 * view exists.
 */
package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;

import unnamed.FragmentBoxAppsBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Function1<Fragment, FragmentBoxAppsBinding> */
public final class BoxAppFragment$BindingFactory extends Lambda implements Function1 {
    @Override
    public Object invoke(Object o) {
        Fragment fragment = (Fragment) o;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        return FragmentBoxAppsBinding.bind(fragment.requireView());
    }

    public BoxAppFragment$BindingFactory() {
        super(1);
    }
}
