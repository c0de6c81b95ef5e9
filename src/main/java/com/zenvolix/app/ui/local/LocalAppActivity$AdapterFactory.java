/*
 * Supplies a new, empty FastItemAdapter each time it is invoked; the activity passes the single
 * shared instance to a lazy delegate, so one adapter is built on first use.
 */
package com.zenvolix.app.ui.local;

import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class LocalAppActivity$AdapterFactory extends Lambda implements Function0 {
    public static final LocalAppActivity$AdapterFactory instance = new LocalAppActivity$AdapterFactory();

    public LocalAppActivity$AdapterFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new FastItemAdapter<>();
    }
}
