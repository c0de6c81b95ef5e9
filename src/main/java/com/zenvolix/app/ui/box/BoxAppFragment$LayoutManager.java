package com.zenvolix.app.ui.box;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.CoroutineUtils;
import unnamed.KProperty;
import unnamed.LifecycleScopes;
import unnamed.LoadAppsCoroutine;

public final class BoxAppFragment$LayoutManager extends GridLayoutManager {
    public final BoxAppFragment fragment;

    public BoxAppFragment$LayoutManager(BoxAppFragment fragment, Context context) {
        super(context, 4);
        this.fragment = fragment;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        BoxAppFragment fragment = this.fragment;
        KProperty<Object>[] delegatedProperties = BoxAppFragment.delegatedProperties;
        int page = fragment.getCurrentPage();
        // load the apps of the current page once the grid has been laid out
        CoroutineUtils.launch(LifecycleScopes.getLifecycleScope(fragment), null, null,
                new LoadAppsCoroutine(fragment, page, null), 3, null);
    }
}
