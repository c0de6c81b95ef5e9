/*
 * Builds the FastItemAdapter that BoxAppFragment holds lazily, wrapping a fresh ItemAdapter. The
 * single INSTANCE keeps no state, so each lazy initialization still gets its own new adapter.
 */
package com.zenvolix.app.ui.box;

import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Function0<ItemAdapter<BoxAppItem>> */
public final class BoxAppFragment$AdapterDelegateInit extends Lambda implements Function0 {
    public static final BoxAppFragment$AdapterDelegateInit INSTANCE = new BoxAppFragment$AdapterDelegateInit();

    @Override
    public Object invoke() {
        return new FastItemAdapter<>(new ItemAdapter<>());
    }

    public BoxAppFragment$AdapterDelegateInit() {
        super(0);
    }
}
