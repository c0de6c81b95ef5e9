package com.zenvolix.app.ui.box;

import androidx.fragment.app.Fragment;

import unnamed.Function0;
import unnamed.LambdaBase;

/** Function0<Fragment> */
public final class BoxAppFragment$ViewModelOwnerProducer extends LambdaBase implements Function0 {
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
