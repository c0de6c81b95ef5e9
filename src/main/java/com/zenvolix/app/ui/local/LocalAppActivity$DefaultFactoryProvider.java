package com.zenvolix.app.ui.local;

import androidx.activity.ComponentActivity;

import unnamed.KotlinIntrinsics;
import unnamed.LambdaBase;
import unnamed.ModelProvider;
import unnamed.NoArgFunction;

public final class LocalAppActivity$DefaultFactoryProvider extends LambdaBase implements NoArgFunction {
    public final ComponentActivity activity;

    public LocalAppActivity$DefaultFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        ModelProvider.Factory factory = this.activity.d();
        KotlinIntrinsics.checkExpressionNotNull(factory, "defaultViewModelProviderFactory");
        return factory;
    }
}
