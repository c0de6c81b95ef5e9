package unnamed;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

/** View binding of layout/activity_main (built by MainActivity$ViewBindingFactory). */
public final class ActivityMainBinding implements ViewBinding {
    public final DrawerLayout rootView;
    public final DrawerLayout drawerLayout;
    public final FloatingActionButton fab;
    public final FragmentContainerView fragmentContainer;
    public final NavigationView navigationView;
    public final ToolbarLayoutBinding toolbarLayout;

    public ActivityMainBinding(DrawerLayout rootView, DrawerLayout drawerLayout, FloatingActionButton fab,
            FragmentContainerView fragmentContainer, NavigationView navigationView, ToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.fab = fab;
        this.fragmentContainer = fragmentContainer;
        this.navigationView = navigationView;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
