/*
 * Builds the local-apps screen's view binding from an activity. It finds the root view, looks up
 * the required views by id in a fixed order, binds the nested toolbar layout and returns
 * everything in one ActivityLocalAppsBinding. The first id that is not found ends the chain, and a
 * NullPointerException reports it by resource name.
 */
package com.zenvolix.app.ui.local;

import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.github.nukc.stateview.StateView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import space.dualmeta32.R;

import unnamed.ActivityLocalAppsBinding;
import by.kirich1409.viewbindingdelegate.internal.UtilsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import unnamed.ToolbarLayoutBinding;

public final class LocalAppActivity$LocalAppBinder extends Lambda implements Function1 {
    public LocalAppActivity$LocalAppBinder() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        ComponentActivity componentActivity = (ComponentActivity) o;
        Intrinsics.checkNotNullParameter(componentActivity, "activity");
        View root = UtilsKt.findRootView(componentActivity);
        // missingId is set to the id about to be looked up, so leaving the nested checks early
        // leaves it on the first absent view; if fab and recyclerView exist but searchView does
        // not, the error names searchView.
        int missingId = R.id.fab;
        FloatingActionButton fab = (FloatingActionButton) root.findViewById(R.id.fab);
        if (fab != null) {
            missingId = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
            if (recyclerView != null) {
                missingId = R.id.searchView;
                SimpleSearchView searchView = (SimpleSearchView) root.findViewById(R.id.searchView);
                if (searchView != null) {
                    missingId = R.id.stateView;
                    StateView stateView = (StateView) root.findViewById(R.id.stateView);
                    if (stateView != null) {
                        missingId = R.id.toolbarLayout;
                        // Both toolbarLayout and toolbar_layout must be present: the first is kept
                        // as a FrameLayout, and the second is wrapped by ToolbarLayoutBinding.
                        FrameLayout toolbarFrame = (FrameLayout) root.findViewById(R.id.toolbarLayout);
                        if (toolbarFrame != null) {
                            missingId = R.id.toolbar_layout;
                            View toolbarView = root.findViewById(R.id.toolbar_layout);
                            if (toolbarView != null) {
                                ToolbarLayoutBinding toolbarBinding = ToolbarLayoutBinding.bind(toolbarView);
                                // The root is cast to ConstraintLayout, so the layout's root view
                                // must be one.
                                return new ActivityLocalAppsBinding((ConstraintLayout) root, fab, recyclerView, searchView, stateView, toolbarFrame, toolbarBinding);
                            }
                        }
                    }
                }
            }
        }

        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
