package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.github.nukc.stateview.StateView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** View binding of layout/activity_local_apps. */
public final class ActivityLocalAppsBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FloatingActionButton fab;
    public final RecyclerView recyclerView;
    public final SimpleSearchView searchView;
    public final StateView stateView;
    public final FrameLayout toolbarLayout;
    public final ToolbarLayoutBinding toolbar;

    public ActivityLocalAppsBinding(ConstraintLayout rootView, FloatingActionButton fab, RecyclerView recyclerView,
            SimpleSearchView searchView, StateView stateView, FrameLayout toolbarLayout, ToolbarLayoutBinding toolbar) {
        this.rootView = rootView;
        this.fab = fab;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.stateView = stateView;
        this.toolbarLayout = toolbarLayout;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
