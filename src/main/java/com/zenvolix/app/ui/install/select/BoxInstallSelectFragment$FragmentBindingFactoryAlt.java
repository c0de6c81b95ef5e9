/*
 * Binds the select-users layout to a fragment's current view. This is the factory the fragment's
 * binding delegate receives.
 */
package com.zenvolix.app.ui.install.select;

import androidx.fragment.app.Fragment;

import unnamed.FragmentBoxInstallSelectBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BoxInstallSelectFragment$FragmentBindingFactoryAlt extends Lambda<FragmentBoxInstallSelectBinding> implements Function1<Fragment, FragmentBoxInstallSelectBinding> {
        @Override
        public FragmentBoxInstallSelectBinding invoke(Fragment fragment) {
            // requireView throws if no view exists yet or it has already been destroyed.
            return FragmentBoxInstallSelectBinding.bind(fragment.requireView());
        }

        public BoxInstallSelectFragment$FragmentBindingFactoryAlt() {
            super(1);
        }
    }
