package com.zenvolix.app.ui.install.select;

import unnamed.Function0;
import unnamed.ItemListAdapter;
import unnamed.Lambda;

public final class BoxInstallSelectFragment$EmptyAdapterFactory extends Lambda implements Function0 {
    public static final BoxInstallSelectFragment$EmptyAdapterFactory INSTANCE = new BoxInstallSelectFragment$EmptyAdapterFactory();

    @Override
    public Object invoke() {
        return new ItemListAdapter<>(null, 1);
    }

    public BoxInstallSelectFragment$EmptyAdapterFactory() {
        super(0);
    }
}
