package com.zenvolix.app.ui.info;

import androidx.activity.ComponentActivity;

import unnamed.Function0;
import unnamed.KotlinIntrinsics;
import unnamed.LambdaBase;
import androidx.lifecycle.ViewModelStore;

/** Function0<ViewModelStore> */
public final class AppInfoActivity$ActivityStoreProducer extends LambdaBase implements Function0 {
    public final ComponentActivity activity;

    @Override
    public Object invoke() {
        ViewModelStore store = activity.getViewModelStore();
        KotlinIntrinsics.checkNotNullExpressionValue(store, "viewModelStore");
        return store;
    }

    public AppInfoActivity$ActivityStoreProducer(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
