package unnamed;

import com.mikepenz.fastadapter.ISelectionListener;
import com.zenvolix.app.ui.local.LocalAppActivity;

import space.dualmeta32.R;

/** In the selection mode of LocalAppActivity: the title shows the count of chosen apps, the FAB installs them. */
public final class SelectionListener implements ISelectionListener<LocalAppItem> {
    public final LocalAppActivity activity;

    public SelectionListener(LocalAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(LocalAppItem item, boolean selected) {
        int count = activity.getSelectionHelper().getSelectedItems().size();
        activity.getToolbar().setTitle(activity.getString(R.string.install_selected_count, count));
        activity.getBinding().fab.setImageResource(R.drawable.ic_done_light);
    }
}
