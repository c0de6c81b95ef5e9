package com.zenvolix.app.ui.install;

import androidx.activity.ComponentActivity;

import unnamed.Function0;
import unnamed.LambdaBase;
import androidx.lifecycle.ViewModelProvider;

public final class BoxInstallActivity$DefaultFactoryProvider extends LambdaBase<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final ComponentActivity activity;

    @Override
    public ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = activity.getDefaultViewModelProviderFactory();
        return defaultViewModelProviderFactory;
    }

    public BoxInstallActivity$DefaultFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
