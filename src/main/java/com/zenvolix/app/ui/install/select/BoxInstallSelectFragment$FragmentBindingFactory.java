package com.zenvolix.app.ui.install.select;

import androidx.fragment.app.Fragment;

import unnamed.FragmentBoxInstallSelectBinding;
import unnamed.Function1;
import unnamed.LambdaBase;

public final class BoxInstallSelectFragment$FragmentBindingFactory extends LambdaBase<FragmentBoxInstallSelectBinding> implements Function1<Fragment, FragmentBoxInstallSelectBinding> {
        @Override
        public FragmentBoxInstallSelectBinding invoke(Fragment fragment) {
            return FragmentBoxInstallSelectBinding.bind(fragment.requireView());
        }

        public BoxInstallSelectFragment$FragmentBindingFactory() {
            super(1);
        }
    }
