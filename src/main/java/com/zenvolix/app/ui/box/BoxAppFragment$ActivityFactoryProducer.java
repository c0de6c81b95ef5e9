/*
 * Produces the hosting activity's default ViewModel factory when invoked. BoxAppFragment pairs it
 * with the activity store producer, so its MainViewModel is created at activity scope.
 */
package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Function0<ViewModelProvider.Factory> */
public final class BoxAppFragment$ActivityFactoryProducer extends Lambda implements Function0 {
    public final Fragment fragment;

    @Override
    public Object invoke() {
        // requireActivity throws if the fragment is detached, so this must only run after attach.
        ViewModelProvider.Factory factory = fragment.requireActivity().getDefaultViewModelProviderFactory();
        Intrinsics.checkNotNullExpressionValue(factory, "requireActivity().defaultViewModelProviderFactory");
        return factory;
    }

    public BoxAppFragment$ActivityFactoryProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
