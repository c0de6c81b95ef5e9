package com.zenvolix.app.ui.box;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import unnamed.Function0;
import unnamed.KotlinIntrinsics;
import unnamed.LambdaBase;

/** Function0<ViewModelStore> */
public final class BoxAppFragment$ViewModelOwnerStore extends LambdaBase implements Function0 {
    public final Function0 ownerProducer;

    @Override
    public Object invoke() {
        ViewModelStore store = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
        KotlinIntrinsics.checkNotNullExpressionValue(store, "ownerProducer().viewModelStore");
        return store;
    }

    public BoxAppFragment$ViewModelOwnerStore(Function0 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }
}
