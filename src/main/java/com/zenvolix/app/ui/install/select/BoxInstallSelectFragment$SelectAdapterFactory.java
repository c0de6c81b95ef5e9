package com.zenvolix.app.ui.install.select;

import unnamed.Function0;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import unnamed.LambdaBase;
import unnamed.SelectUserItem;

public final class BoxInstallSelectFragment$SelectAdapterFactory extends LambdaBase<FastItemAdapter<SelectUserItem>> implements Function0<FastItemAdapter<SelectUserItem>> {
        public static final BoxInstallSelectFragment$SelectAdapterFactory INSTANCE = new BoxInstallSelectFragment$SelectAdapterFactory();

        @Override
        public FastItemAdapter<SelectUserItem> invoke() {
            return new FastItemAdapter<>();
        }

        public BoxInstallSelectFragment$SelectAdapterFactory() {
            super(0);
        }
    }
