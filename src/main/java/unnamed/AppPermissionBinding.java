package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/fragment_app_permission: the list is the root. */
public final class AppPermissionBinding implements ViewBinding {
    public final RecyclerView recyclerView;

    public AppPermissionBinding(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return recyclerView;
    }

    public static AppPermissionBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new AppPermissionBinding((RecyclerView) rootView);
    }
}
