package com.zenvolix.app.ui.info;

import androidx.activity.ComponentActivity;

import unnamed.Function0;
import unnamed.KotlinIntrinsics;
import unnamed.LambdaBase;
import androidx.lifecycle.ViewModelProvider;

/** Function0<ViewModelProvider.Factory> */
public final class AppInfoActivity$ActivityFactoryProducer extends LambdaBase implements Function0 {
    public final ComponentActivity activity;

    @Override
    public Object invoke() {
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        KotlinIntrinsics.checkNotNullExpressionValue(factory, "defaultViewModelProviderFactory");
        return factory;
    }

    public AppInfoActivity$ActivityFactoryProducer(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
