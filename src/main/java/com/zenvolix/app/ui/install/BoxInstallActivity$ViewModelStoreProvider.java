/*
 * Supplies the activity's ViewModelStore on demand, so ViewModelLazy keeps the view model scoped
 * to that activity and returns the stored instance when one exists.
 */
package com.zenvolix.app.ui.install;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelStore;

public final class BoxInstallActivity$ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final ComponentActivity activity;

    @Override
    public ViewModelStore invoke() {
        ViewModelStore viewModelStore = activity.getViewModelStore();
        return viewModelStore;
    }

    public BoxInstallActivity$ViewModelStoreProvider(ComponentActivity activity) {
        // Arity 0 matches invoke taking no arguments.
        super(0);
        this.activity = activity;
    }
}
