package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;

import unnamed.FragmentBoxAppsBinding;
import unnamed.Function1;
import unnamed.KotlinIntrinsics;
import unnamed.LambdaBase;

/** Function1<Fragment, FragmentBoxAppsBinding> */
public final class BoxAppFragment$BindingDelegateFactory extends LambdaBase implements Function1 {
    @Override
    public Object invoke(Object o) {
        Fragment fragment = (Fragment) o;
        KotlinIntrinsics.checkNotNullParameter(fragment, "fragment");
        return FragmentBoxAppsBinding.bind(fragment.requireView());
    }

    public BoxAppFragment$BindingDelegateFactory() {
        super(1);
    }
}
