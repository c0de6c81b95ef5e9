/*
 * Creates a FastItemAdapter typed for SelectUserItem rows. The shared INSTANCE feeds the
 * fragment's lazy selectAdapter, and the selection extension is then attached to that same
 * adapter.
 */
package com.zenvolix.app.ui.install.select;

import kotlin.jvm.functions.Function0;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import kotlin.jvm.internal.Lambda;
import unnamed.SelectUserItem;

public final class BoxInstallSelectFragment$SelectAdapterFactory extends Lambda<FastItemAdapter<SelectUserItem>> implements Function0<FastItemAdapter<SelectUserItem>> {
        public static final BoxInstallSelectFragment$SelectAdapterFactory INSTANCE = new BoxInstallSelectFragment$SelectAdapterFactory();

        @Override
        public FastItemAdapter<SelectUserItem> invoke() {
            return new FastItemAdapter<>();
        }

        public BoxInstallSelectFragment$SelectAdapterFactory() {
            super(0);
        }
    }
