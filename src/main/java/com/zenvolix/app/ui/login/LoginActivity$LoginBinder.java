/*
 * Binds the account screen's views: it looks up the fragment container and the toolbar include
 * under the activity's root view and wraps them, with the nested toolbar binding, in an
 * ActivityAccountBinding. The first id not found is reported by resource name in a
 * NullPointerException.
 */
package com.zenvolix.app.ui.login;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import space.dualmeta32.R;

import unnamed.ActivityAccountBinding;
import by.kirich1409.viewbindingdelegate.internal.UtilsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import unnamed.ToolbarLayoutBinding;

public final class LoginActivity$LoginBinder extends Lambda implements Function1 {
    @Override
    public Object invoke(Object o) {
        ComponentActivity componentActivity = (ComponentActivity) o;
        Intrinsics.checkNotNullParameter(componentActivity, "activity");
        View root = UtilsKt.findRootView(componentActivity);
        // missingId moves forward before each lookup, so a null result names that view; if the
        // container exists but toolbarLayout does not, the message reports toolbarLayout.
        int missingId = R.id.fragment_container;
        FragmentContainerView container = (FragmentContainerView) root.findViewById(R.id.fragment_container);
        if (container != null) {
            missingId = R.id.toolbarLayout;
            View toolbarView = root.findViewById(R.id.toolbarLayout);
            if (toolbarView != null) {
                ToolbarLayoutBinding toolbarBinding = ToolbarLayoutBinding.bind(toolbarView);
                // The root is cast to ConstraintLayout, so the layout's root view must be one.
                return new ActivityAccountBinding((ConstraintLayout) root, container, toolbarBinding);
            }
        }

        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public LoginActivity$LoginBinder() {
        super(1);
    }
}
