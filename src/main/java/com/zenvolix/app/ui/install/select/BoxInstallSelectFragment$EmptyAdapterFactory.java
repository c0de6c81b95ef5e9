package com.zenvolix.app.ui.install.select;

import unnamed.Function0;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import unnamed.LambdaBase;

public final class BoxInstallSelectFragment$EmptyAdapterFactory extends LambdaBase implements Function0 {
    public static final BoxInstallSelectFragment$EmptyAdapterFactory INSTANCE = new BoxInstallSelectFragment$EmptyAdapterFactory();

    @Override
    public Object invoke() {
        return new FastItemAdapter<>();
    }

    public BoxInstallSelectFragment$EmptyAdapterFactory() {
        super(0);
    }
}
