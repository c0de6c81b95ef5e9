/*
 * Returns the fragment it was built with as the ViewModel owner. BoxAppFragment shares one
 * instance between the store and factory producers, so both resolve to the same owner.
 */
package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Function0<Fragment> */
public final class BoxAppFragment$ViewModelOwnerProducer extends Lambda implements Function0 {
    public final Fragment fragment;

    @Override
    public Object invoke() {
        return fragment;
    }

    public BoxAppFragment$ViewModelOwnerProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
