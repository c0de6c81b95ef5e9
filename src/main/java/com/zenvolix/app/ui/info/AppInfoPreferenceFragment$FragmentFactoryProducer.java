package com.zenvolix.app.ui.info;

import androidx.fragment.app.Fragment;

import unnamed.Function0;
import unnamed.KotlinIntrinsics;
import unnamed.LambdaBase;
import androidx.lifecycle.ViewModelProvider;

/** Function0<ViewModelProvider.Factory> */
public final class AppInfoPreferenceFragment$FragmentFactoryProducer extends LambdaBase implements Function0 {
    public final Fragment fragment;

    @Override
    public Object invoke() {
        ViewModelProvider.Factory factory = fragment.requireActivity().getDefaultViewModelProviderFactory();
        KotlinIntrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
        return factory;
    }

    public AppInfoPreferenceFragment$FragmentFactoryProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
