/*
 * Creates a new, untyped, empty FastItemAdapter on each invoke. The shared INSTANCE is handed to a
 * lazy holder, so the adapter is built only on first access.
 */
package com.zenvolix.app.ui.install.select;

import kotlin.jvm.functions.Function0;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import kotlin.jvm.internal.Lambda;

public final class BoxInstallSelectFragment$EmptyAdapterFactory extends Lambda implements Function0 {
    public static final BoxInstallSelectFragment$EmptyAdapterFactory INSTANCE = new BoxInstallSelectFragment$EmptyAdapterFactory();

    @Override
    public Object invoke() {
        return new FastItemAdapter<>();
    }

    public BoxInstallSelectFragment$EmptyAdapterFactory() {
        super(0);
    }
}
