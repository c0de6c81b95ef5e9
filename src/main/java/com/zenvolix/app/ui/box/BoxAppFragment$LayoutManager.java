/*
 * A grid layout manager for the box app list that, after every completed layout pass, launches a
 * coroutine in the fragment's lifecycle scope to load the apps of the page currently held by the
 * shared page model.
 */
package com.zenvolix.app.ui.box;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import unnamed.LoadAppsCoroutine;

public final class BoxAppFragment$LayoutManager extends GridLayoutManager {
    public final BoxAppFragment fragment;

    public BoxAppFragment$LayoutManager(BoxAppFragment fragment, Context context) {
        // 4 is the span count, so items are placed four per row.
        super(context, 4);
        this.fragment = fragment;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        BoxAppFragment fragment = this.fragment;
        // Read at this moment and passed into the coroutine; getCurrentPage yields 0 when no
        // PageInfo has been posted yet.
        int page = fragment.getCurrentPage();
        // load the apps of the current page once the grid has been laid out
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new LoadAppsCoroutine(fragment, page, null));
    }
}
