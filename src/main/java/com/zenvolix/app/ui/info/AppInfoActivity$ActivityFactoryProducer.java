/*
 * Returns the activity's own default ViewModel factory. AppInfoActivity pairs it with its own
 * store producer in a ViewModelLazy, so BoxAppViewModel is created at activity scope on first
 * access.
 */
package com.zenvolix.app.ui.info;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelProvider;

/** Function0<ViewModelProvider.Factory> */
public final class AppInfoActivity$ActivityFactoryProducer extends Lambda implements Function0 {
    public final ComponentActivity activity;

    @Override
    public Object invoke() {
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        // Throws NullPointerException carrying the expression text if the factory is null.
        Intrinsics.checkNotNullExpressionValue(factory, "defaultViewModelProviderFactory");
        return factory;
    }

    public AppInfoActivity$ActivityFactoryProducer(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
