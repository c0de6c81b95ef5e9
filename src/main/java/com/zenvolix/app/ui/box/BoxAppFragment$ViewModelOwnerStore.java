/*
 * Gets the ViewModelStore of whatever owner ownerProducer returns, so the lazily created view
 * model is scoped to that owner. In BoxAppFragment that owner is the fragment itself.
 */
package com.zenvolix.app.ui.box;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Function0<ViewModelStore> */
public final class BoxAppFragment$ViewModelOwnerStore extends Lambda implements Function0 {
    public final Function0 ownerProducer;

    @Override
    public Object invoke() {
        // The cast throws ClassCastException if the produced owner is not a ViewModelStoreOwner.
        ViewModelStore store = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(store, "ownerProducer().viewModelStore");
        return store;
    }

    public BoxAppFragment$ViewModelOwnerStore(Function0 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }
}
