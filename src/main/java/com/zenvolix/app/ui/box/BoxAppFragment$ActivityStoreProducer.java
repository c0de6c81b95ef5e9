package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;

import unnamed.Function0;
import unnamed.KotlinIntrinsics;
import unnamed.LambdaBase;
import unnamed.ViewModelStore;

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
