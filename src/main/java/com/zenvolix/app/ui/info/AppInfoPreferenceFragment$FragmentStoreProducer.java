/*
 * Gives AppInfoPreferenceFragment the hosting activity's ViewModelStore. Under AppInfoActivity,
 * the fragment and the activity therefore receive one and the same BoxAppViewModel instead of
 * separate ones.
 */
package com.zenvolix.app.ui.info;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelStore;

/** Function0<ViewModelStore> */
public final class AppInfoPreferenceFragment$FragmentStoreProducer extends Lambda implements Function0 {
    public final Fragment fragment;

    @Override
    public Object invoke() {
        // Throws if the fragment is detached at first access.
        ViewModelStore store = fragment.requireActivity().getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(store, "requireActivity().viewModelStore");
        return store;
    }

    public AppInfoPreferenceFragment$FragmentStoreProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
