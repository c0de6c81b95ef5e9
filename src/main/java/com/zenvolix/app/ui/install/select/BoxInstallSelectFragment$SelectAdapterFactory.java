package com.zenvolix.app.ui.install.select;

import unnamed.Function0;
import unnamed.ItemListAdapter;
import unnamed.Lambda;
import unnamed.SelectUserItem;

public final class BoxInstallSelectFragment$SelectAdapterFactory extends Lambda implements Function0<ItemListAdapter<SelectUserItem>> {
        public static final BoxInstallSelectFragment$SelectAdapterFactory INSTANCE = new BoxInstallSelectFragment$SelectAdapterFactory();

        @Override
        public ItemListAdapter<SelectUserItem> invoke() {
            return new ItemListAdapter<>(null, 1);
        }

        public BoxInstallSelectFragment$SelectAdapterFactory() {
            super(0);
        }
    }
