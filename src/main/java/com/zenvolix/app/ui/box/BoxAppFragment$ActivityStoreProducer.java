package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import unnamed.Function0;
import unnamed.KotlinIntrinsics;
import unnamed.LambdaBase;

/** Function0<ViewModelStore> */
public final class BoxAppFragment$ActivityStoreProducer extends LambdaBase implements Function0 {
    public final Fragment fragment;

    @Override
    public Object invoke() {
        ViewModelStore store = fragment.requireActivity().getViewModelStore();
        KotlinIntrinsics.checkNotNullExpressionValue(store, "requireActivity().viewModelStore");
        return store;
    }

    public BoxAppFragment$ActivityStoreProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
