package unnamed;

import android.view.MenuItem;

import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;
import com.zenvolix.app.ui.main.MainActivity;

/** A drawer item: closes the drawer and runs the same handler as the options menu. */
public final class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public NavigationItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        activity.getBinding().drawerLayout.closeDrawer(GravityCompat.START);
        activity.handleMenuItem(item);
        return false;
    }
}
