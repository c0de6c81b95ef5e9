/*
 * Builds the main screen's view binding from an activity whenever the binding delegate in
 * MainActivity first asks for it. It takes the activity's root view as the drawer, then looks up
 * the floating button, fragment container, navigation view and toolbar by id in that order. The
 * toolbar view gets its own binding, and a missing view aborts with an exception naming it.
 */
package com.zenvolix.app.ui.main;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import by.kirich1409.viewbindingdelegate.internal.UtilsKt;

import unnamed.ActivityMainBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.ToolbarLayoutBinding;

public final class MainActivity$ViewBindingFactory extends Lambda implements Function1 {
    @Override
    public Object invoke(Object o) {
        ComponentActivity componentActivity = (ComponentActivity) o;
        Intrinsics.checkNotNullParameter(componentActivity, "activity");
        View root = UtilsKt.findRootView(componentActivity);
        // The root is cast without a check, so the layout's root must be a DrawerLayout; it is
        // passed twice because it serves as both the binding's root and its drawer field.
        DrawerLayout drawerLayout = (DrawerLayout) root;
        // i always holds the id currently being looked up, so a failed lookup leaves it at the
        // missing view; for example, if fab is found but fragmentContainer is not, i still holds
        // fragmentContainer when control reaches the throw.
        int i = space.dualmeta32.R.id.fab;
        FloatingActionButton floatingActionButton = (FloatingActionButton) root.findViewById(space.dualmeta32.R.id.fab);
        if (floatingActionButton != null) {
            i = space.dualmeta32.R.id.fragmentContainer;
            FragmentContainerView fragmentContainerView = (FragmentContainerView) root.findViewById(space.dualmeta32.R.id.fragmentContainer);
            if (fragmentContainerView != null) {
                i = space.dualmeta32.R.id.navigationView;
                NavigationView navigationView = (NavigationView) root.findViewById(space.dualmeta32.R.id.navigationView);
                if (navigationView != null) {
                    i = space.dualmeta32.R.id.toolbarLayout;
                    View toolbarView = root.findViewById(space.dualmeta32.R.id.toolbarLayout);
                    if (toolbarView != null) {
                        return new ActivityMainBinding(drawerLayout, drawerLayout, floatingActionButton, fragmentContainerView, navigationView, ToolbarLayoutBinding.bind(toolbarView));
                    }
                }
            }
        }
        // Reached only after some lookup returned null; the remembered id is turned into its full
        // resource name for the message.
        String resourceName = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public MainActivity$ViewBindingFactory() {
        super(1);
    }
}
