/*
 * Returns the host activity's ViewModelStore rather than the fragment's, so the fragment and the
 * activity resolve the same BoxInstallViewModel instance.
 */
package com.zenvolix.app.ui.install.select;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelStore;

public final class BoxInstallSelectFragment$ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
        public final Fragment fragment;

        @Override
        public ViewModelStore invoke() {
            // requireActivity throws if the fragment is detached.
            ViewModelStore viewModelStore = fragment.requireActivity().getViewModelStore();
            return viewModelStore;
        }

        public BoxInstallSelectFragment$ViewModelStoreProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }
    }
