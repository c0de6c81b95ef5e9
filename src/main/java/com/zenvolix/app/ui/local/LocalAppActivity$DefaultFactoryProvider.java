package com.zenvolix.app.ui.local;

import androidx.activity.ComponentActivity;

import unnamed.KotlinIntrinsics;
import unnamed.LambdaBase;
import androidx.lifecycle.ViewModelProvider;
import unnamed.Function0;

public final class LocalAppActivity$DefaultFactoryProvider extends LambdaBase implements Function0 {
    public final ComponentActivity activity;

    public LocalAppActivity$DefaultFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        ViewModelProvider.Factory factory = this.activity.getDefaultViewModelProviderFactory();
        KotlinIntrinsics.checkExpressionNotNull(factory, "defaultViewModelProviderFactory");
        return factory;
    }
}
