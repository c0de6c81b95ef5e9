/*
 * Builds the activity's view binding from its root view: it finds the toolbar include and the web
 * view by id, wraps the toolbar in its own binding, and returns both with the root cast to a
 * ConstraintLayout, throwing a NullPointerException that names the first missing id otherwise.
 */
package com.zenvolix.app.ui.web;

import android.view.View;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.ActivityWebBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import unnamed.ToolbarLayoutBinding;
import by.kirich1409.viewbindingdelegate.internal.UtilsKt;

public final class WebActivity$BindingFactory extends Lambda implements Function1 {
    @Override
    public Object invoke(Object o) {
        ComponentActivity activity = (ComponentActivity) o;
        Intrinsics.checkNotNullParameter(activity, "activity");
        View root = UtilsKt.findRootView(activity);
        // Id of the first required view that is missing
        int missingId = space.dualmeta32.R.id.toolbarLayout;
        View toolbarView = root.findViewById(space.dualmeta32.R.id.toolbarLayout);
        if (toolbarView != null) {
            ToolbarLayoutBinding toolbarBinding = ToolbarLayoutBinding.bind(toolbarView);
            WebView webView = (WebView) root.findViewById(space.dualmeta32.R.id.webView);
            if (webView != null) {
                return new ActivityWebBinding((ConstraintLayout) root, toolbarBinding, webView);
            }
            // Reached only when the toolbar exists but the web view doesn't, so the error names
            // the web view; a missing toolbar keeps the initial toolbar id.
            missingId = space.dualmeta32.R.id.webView;
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public WebActivity$BindingFactory() {
        // Arity 1 matches Function1, which takes the activity and returns the binding.
        super(1);
    }
}
