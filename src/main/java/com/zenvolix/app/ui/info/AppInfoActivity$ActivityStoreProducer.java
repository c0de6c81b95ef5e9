/*
 * Supplies the activity's ViewModelStore when invoked. When AppInfoActivity hosts
 * AppInfoPreferenceFragment, the activity's BoxAppViewModel and the one the fragment requests from
 * requireActivity()'s store are the same instance.
 */
package com.zenvolix.app.ui.info;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelStore;

/** Function0<ViewModelStore> */
public final class AppInfoActivity$ActivityStoreProducer extends Lambda implements Function0 {
    public final ComponentActivity activity;

    @Override
    public Object invoke() {
        ViewModelStore store = activity.getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(store, "viewModelStore");
        return store;
    }

    public AppInfoActivity$ActivityStoreProducer(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
