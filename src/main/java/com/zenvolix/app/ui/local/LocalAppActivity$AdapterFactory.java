package com.zenvolix.app.ui.local;

import unnamed.ItemListAdapter;
import unnamed.LambdaBase;
import unnamed.NoArgFunction;

public final class LocalAppActivity$AdapterFactory extends LambdaBase implements NoArgFunction {
    public static final LocalAppActivity$AdapterFactory instance = new LocalAppActivity$AdapterFactory();

    public LocalAppActivity$AdapterFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new ItemListAdapter<>(null, 1);
    }
}
