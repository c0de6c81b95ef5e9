package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import unnamed.Function0;
import unnamed.KotlinIntrinsics;
import unnamed.LambdaBase;

/** Function0<ViewModelProvider.Factory> */
public final class BoxAppFragment$ActivityFactoryProducer extends LambdaBase implements Function0 {
    public final Fragment fragment;

    @Override
    public Object invoke() {
        ViewModelProvider.Factory factory = fragment.requireActivity().getDefaultViewModelProviderFactory();
        KotlinIntrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
        return factory;
    }

    public BoxAppFragment$ActivityFactoryProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
