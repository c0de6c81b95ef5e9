package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import space.dualmeta32.R;

/** View binding of layout/fragment_box_apps. */
public final class FragmentBoxAppsBinding implements ViewBinding {
    public final View rootView;
    public final RecyclerView appList;
    public final ProgressBar loading;

    public FragmentBoxAppsBinding(View rootView, RecyclerView appList, ProgressBar loading) {
        this.rootView = rootView;
        this.appList = appList;
        this.loading = loading;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentBoxAppsBinding bind(View rootView) {
        int id = R.id.appList;
        RecyclerView appList = rootView.findViewById(id);
        if (appList != null) {
            id = R.id.loading;
            ProgressBar loading = rootView.findViewById(id);
            if (loading != null) {
                return new FragmentBoxAppsBinding(rootView, appList, loading);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
