/*
 * Supplies the activity's default ViewModel factory as a zero-argument function that ViewModelLazy
 * calls when it first builds the view model.
 */
package com.zenvolix.app.ui.install;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelProvider;

public final class BoxInstallActivity$DefaultFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    /**
     * Holding the activity lets the factory be read at invoke time, not at construction.
     */
    public final ComponentActivity activity;

    @Override
    public ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = activity.getDefaultViewModelProviderFactory();
        return defaultViewModelProviderFactory;
    }

    public BoxInstallActivity$DefaultFactoryProvider(ComponentActivity activity) {
        // Arity 0 matches invoke taking no arguments.
        super(0);
        this.activity = activity;
    }
}
