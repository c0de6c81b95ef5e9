/*
 * Builds the install screen's view binding from an activity's root view, as a one-argument
 * function that a view-binding delegate can call. Both child views are required; a missing one
 * ends in an exception naming it.
 */
package com.zenvolix.app.ui.install;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import space.dualmeta32.R;

import unnamed.ActivityInstallBinding;
import by.kirich1409.viewbindingdelegate.internal.UtilsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.ToolbarLayoutBinding;

public final class BoxInstallActivity$BindingFactory extends Lambda<ActivityInstallBinding> implements Function1<ComponentActivity, ActivityInstallBinding> {
    @Override
    public ActivityInstallBinding invoke(ComponentActivity componentActivity) {
        View contentView = UtilsKt.findRootView(componentActivity);
        // missingId starts as the fragment container's id, so a failed first lookup reports that
        // view.
        int missingId = R.id.fragmentContainer;
        View toolbarView;
        FragmentContainerView fragmentContainerView = (FragmentContainerView) contentView.findViewById(R.id.fragmentContainer);
        // The toolbar lookup only runs when the container was found, and it sets missingId first,
        // so the error names whichever view was absent first.
        if (fragmentContainerView != null && (toolbarView = contentView.findViewById((missingId = R.id.toolbarLayout))) != null) {
            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ActivityInstallBinding((ConstraintLayout) contentView, fragmentContainerView, ToolbarLayoutBinding.bind(toolbarView));
        }
        String resourceName = contentView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    public BoxInstallActivity$BindingFactory() {
        // Arity 1 matches the single activity argument of invoke.
        super(1);
    }
}
