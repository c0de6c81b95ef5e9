/*
 * Binds the select-users layout to a fragment's current view, as a one-argument function a
 * view-binding delegate can call.
 */
package com.zenvolix.app.ui.install.select;

import androidx.fragment.app.Fragment;

import unnamed.FragmentBoxInstallSelectBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BoxInstallSelectFragment$FragmentBindingFactory extends Lambda<FragmentBoxInstallSelectBinding> implements Function1<Fragment, FragmentBoxInstallSelectBinding> {
        @Override
        public FragmentBoxInstallSelectBinding invoke(Fragment fragment) {
            // requireView throws if no view exists yet or it has already been destroyed.
            return FragmentBoxInstallSelectBinding.bind(fragment.requireView());
        }

        public BoxInstallSelectFragment$FragmentBindingFactory() {
            super(1);
        }
    }
