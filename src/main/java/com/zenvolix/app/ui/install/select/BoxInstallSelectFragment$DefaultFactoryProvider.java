/*
 * Supplies the host activity's default ViewModel factory, so the fragment's view model is built
 * through the activity rather than through the fragment itself.
 */
package com.zenvolix.app.ui.install.select;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelProvider;

public final class BoxInstallSelectFragment$DefaultFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
        public final Fragment fragment;

        @Override
        public ViewModelProvider.Factory invoke() {
            // requireActivity throws IllegalStateException if the fragment is not attached, so
            // this must only be invoked after attach.
            ViewModelProvider.Factory defaultViewModelProviderFactory = fragment.requireActivity().getDefaultViewModelProviderFactory();
            return defaultViewModelProviderFactory;
        }

        public BoxInstallSelectFragment$DefaultFactoryProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }
    }
