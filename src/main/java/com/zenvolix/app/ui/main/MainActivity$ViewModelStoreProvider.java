package com.zenvolix.app.ui.main;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import unnamed.Function0;
import unnamed.KotlinIntrinsics;
import unnamed.LambdaBase;

public final class MainActivity$ViewModelStoreProvider extends LambdaBase implements Function0 {
    public final ComponentActivity activity;

    @Override
    public Object invoke() {
        ViewModelStore store = this.activity.getViewModelStore();
        KotlinIntrinsics.checkNotNullExpressionValue(store, "viewModelStore");
        return store;
    }

    public MainActivity$ViewModelStoreProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }
}
