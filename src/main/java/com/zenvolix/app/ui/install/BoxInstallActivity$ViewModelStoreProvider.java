package com.zenvolix.app.ui.install;

import androidx.activity.ComponentActivity;

import unnamed.Function0;
import unnamed.LambdaBase;
import androidx.lifecycle.ViewModelStore;

public final class BoxInstallActivity$ViewModelStoreProvider extends LambdaBase<ViewModelStore> implements Function0<ViewModelStore> {
    public final ComponentActivity activity;

    @Override
    public ViewModelStore invoke() {
        ViewModelStore viewModelStore = activity.getViewModelStore();
        return viewModelStore;
    }

    public BoxInstallActivity$ViewModelStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
