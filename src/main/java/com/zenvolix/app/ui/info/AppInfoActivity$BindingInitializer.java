/*
 * Builds ActivityAppInfoBinding for the activity view binding delegate by finding the fragment
 * container and the toolbar layout inside the activity's root view. It fails fast, naming the
 * resource of the first view it cannot find.
 */
package com.zenvolix.app.ui.info;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import by.kirich1409.viewbindingdelegate.internal.UtilsKt;

import unnamed.ActivityAppInfoBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.ToolbarLayoutBinding;

/** Function1<ComponentActivity, ActivityAppInfoBinding> */
public final class AppInfoActivity$BindingInitializer extends Lambda implements Function1 {
    @Override
    public Object invoke(Object o) {
        ComponentActivity activity = (ComponentActivity) o;
        Intrinsics.checkNotNullParameter(activity, "activity");
        // This root is later cast to ConstraintLayout, so the layout's root must be a
        // ConstraintLayout or the cast throws.
        View view = UtilsKt.findRootView(activity);
        // id reported when a required view is missing
        int missingId = space.dualmeta32.R.id.fragment_container;
        // missingId advances with each lookup: it names the container until that is found, then
        // the toolbar. So the exception below reports the view that is actually missing; for
        // example, a found container with no toolbar reports toolbarLayout.
        FragmentContainerView fragmentContainer = (FragmentContainerView) view
                .findViewById(space.dualmeta32.R.id.fragment_container);
        if (fragmentContainer != null) {
            missingId = space.dualmeta32.R.id.toolbarLayout;
            View toolbarView = view.findViewById(space.dualmeta32.R.id.toolbarLayout);
            if (toolbarView != null) {
                ToolbarLayoutBinding toolbarLayout = ToolbarLayoutBinding.bind(toolbarView);
                return new ActivityAppInfoBinding((ConstraintLayout) view, fragmentContainer, toolbarLayout);
            }
        }
        // Reached only when one of the two lookups returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public AppInfoActivity$BindingInitializer() {
        super(1);
    }
}
