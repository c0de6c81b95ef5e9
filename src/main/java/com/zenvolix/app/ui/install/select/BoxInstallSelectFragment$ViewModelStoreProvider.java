package com.zenvolix.app.ui.install.select;

import androidx.fragment.app.Fragment;

import unnamed.Function0;
import unnamed.LambdaBase;
import androidx.lifecycle.ViewModelStore;

public final class BoxInstallSelectFragment$ViewModelStoreProvider extends LambdaBase<ViewModelStore> implements Function0<ViewModelStore> {
        public final Fragment fragment;

        @Override
        public ViewModelStore invoke() {
            ViewModelStore viewModelStore = fragment.requireActivity().getViewModelStore();
            return viewModelStore;
        }

        public BoxInstallSelectFragment$ViewModelStoreProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }
    }
