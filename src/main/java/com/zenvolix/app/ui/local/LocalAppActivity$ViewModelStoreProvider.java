package com.zenvolix.app.ui.local;

import androidx.activity.ComponentActivity;

import unnamed.KotlinIntrinsics;
import unnamed.LambdaBase;
import androidx.lifecycle.ViewModelStore;
import unnamed.Function0;

public final class LocalAppActivity$ViewModelStoreProvider extends LambdaBase implements Function0 {
    public final ComponentActivity activity;

    public LocalAppActivity$ViewModelStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        ViewModelStore store = this.activity.getViewModelStore();
        KotlinIntrinsics.checkExpressionNotNull(store, "viewModelStore");
        return store;
    }
}
