package com.zenvolix.app.ui.info;

import androidx.fragment.app.Fragment;

import unnamed.Function0;
import unnamed.KotlinIntrinsics;
import unnamed.LambdaBase;
import androidx.lifecycle.ViewModelStore;

/** Function0<ViewModelStore> */
public final class AppInfoPreferenceFragment$FragmentStoreProducer extends LambdaBase implements Function0 {
    public final Fragment fragment;

    @Override
    public Object invoke() {
        ViewModelStore store = fragment.requireActivity().getViewModelStore();
        KotlinIntrinsics.checkNotNullExpressionValue(store, "requireActivity().viewModelStore");
        return store;
    }

    public AppInfoPreferenceFragment$FragmentStoreProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
