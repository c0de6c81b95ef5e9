/*
 * Returns the hosting activity's ViewModelStore when invoked, so a view model created through it
 * lives as long as the activity rather than the fragment.
 */
package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Function0<ViewModelStore> */
public final class BoxAppFragment$ActivityStoreProducer extends Lambda implements Function0 {
    public final Fragment fragment;

    @Override
    public Object invoke() {
        // Throws if called before the fragment is attached to an activity.
        ViewModelStore store = fragment.requireActivity().getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(store, "requireActivity().viewModelStore");
        return store;
    }

    public BoxAppFragment$ActivityStoreProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
