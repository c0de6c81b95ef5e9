package com.zenvolix.app.ui.box;

import unnamed.Function0;
import unnamed.ItemAdapter;
import unnamed.LambdaBase;

/** Function0<ItemAdapter<BoxAppItem>> */
public final class BoxAppFragment$AdapterDelegateInit extends LambdaBase implements Function0 {
    public static final BoxAppFragment$AdapterDelegateInit INSTANCE = new BoxAppFragment$AdapterDelegateInit();

    @Override
    public Object invoke() {
        return new ItemAdapter<>(null, 1);
    }

    public BoxAppFragment$AdapterDelegateInit() {
        super(0);
    }
}
