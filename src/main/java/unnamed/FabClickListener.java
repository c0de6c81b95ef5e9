package unnamed;

import android.view.View;

import com.mikepenz.fastadapter.select.SelectExtension;
import com.zenvolix.app.ui.install.select.BoxInstallSelectFragment;
import com.zenvolix.app.ui.local.LocalAppActivity;

import java.util.ArrayList;

import space.dualmeta32.R;

/**
 * The FAB of LocalAppActivity: enters the selection mode, then installs the chosen apps (none chosen: an empty list,
 * which the install screen refuses); the FAB of BoxInstallSelectFragment: installs into the chosen spaces.
 */
public final class FabClickListener implements View.OnClickListener {
    public final LocalAppActivity activity;
    public final BoxInstallSelectFragment fragment;

    public FabClickListener(LocalAppActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public FabClickListener(BoxInstallSelectFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment != null) {
            fragment.onUsersSelected(new ArrayList<>(fragment.selectedUsers));
            return;
        }
        SelectExtension<LocalAppItem> helper = activity.getSelectionHelper();
        if (!helper.isSelectable()) {
            helper.setSelectable(true);
            activity.getToolbar().setTitle(activity.getString(R.string.install_selected_count, 0));
            activity.getBinding().fab.setImageResource(R.drawable.ic_done_light);
            return;
        }
        ArrayList<String> packages = new ArrayList<>();
        for (LocalAppItem item : helper.getSelectedItems()) {
            packages.add(item.getPackageName());
        }
        activity.launchInstallActivity(packages);
    }
}
