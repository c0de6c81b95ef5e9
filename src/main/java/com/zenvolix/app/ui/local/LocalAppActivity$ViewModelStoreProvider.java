package com.zenvolix.app.ui.local;

import androidx.activity.ComponentActivity;

import unnamed.KotlinIntrinsics;
import unnamed.LambdaBase;
import unnamed.ModelStore;
import unnamed.NoArgFunction;

public final class LocalAppActivity$ViewModelStoreProvider extends LambdaBase implements NoArgFunction {
    public final ComponentActivity activity;

    public LocalAppActivity$ViewModelStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        ModelStore store = this.activity.e();
        KotlinIntrinsics.checkExpressionNotNull(store, "viewModelStore");
        return store;
    }
}
