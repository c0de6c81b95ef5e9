/*
 * Returns the hosting activity's default ViewModel factory for AppInfoPreferenceFragment, so its
 * BoxAppViewModel is created with the same factory as the activity's own. requireActivity throws
 * if the fragment is not attached when the view model is first read.
 */
package com.zenvolix.app.ui.info;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelProvider;

/** Function0<ViewModelProvider.Factory> */
public final class AppInfoPreferenceFragment$FragmentFactoryProducer extends Lambda implements Function0 {
    public final Fragment fragment;

    @Override
    public Object invoke() {
        ViewModelProvider.Factory factory = fragment.requireActivity().getDefaultViewModelProviderFactory();
        Intrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
        return factory;
    }

    public AppInfoPreferenceFragment$FragmentFactoryProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
