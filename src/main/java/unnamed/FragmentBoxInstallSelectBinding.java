package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import space.dualmeta32.R;

/** View binding of layout/fragment_box_install_select. */
public final class FragmentBoxInstallSelectBinding implements ViewBinding {
    public final View rootView;
    public final FloatingActionButton fab;
    public final RecyclerView selectedList;
    public final RecyclerView userList;

    public FragmentBoxInstallSelectBinding(View rootView, FloatingActionButton fab, RecyclerView selectedList, RecyclerView userList) {
        this.rootView = rootView;
        this.fab = fab;
        this.selectedList = selectedList;
        this.userList = userList;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentBoxInstallSelectBinding bind(View rootView) {
        int id = R.id.fab;
        FloatingActionButton fab = rootView.findViewById(id);
        if (fab != null) {
            RecyclerView selectedList = rootView.findViewById(id = R.id.selectedList);
            if (selectedList != null) {
                RecyclerView userList = rootView.findViewById(id = R.id.userList);
                if (userList != null) {
                    return new FragmentBoxInstallSelectBinding(rootView, fab, selectedList, userList);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
