package unnamed;

import com.mikepenz.fastadapter.ISelectionListener;
import com.zenvolix.app.ui.install.select.BoxInstallSelectFragment;

/** Keeps the spaces chosen in BoxInstallSelectFragment; the FAB shows once one is chosen. */
public final class UserSelectionListener implements ISelectionListener<SelectUserItem> {
    public final BoxInstallSelectFragment fragment;

    public UserSelectionListener(BoxInstallSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(SelectUserItem item, boolean selected) {
        // The space is removed first and added back only when selected, so it is in the collection
        // at most once. The FAB stays visible while at least one space is chosen.
        fragment.selectedUsers.remove(item.getUser());
        if (selected) {
            fragment.selectedUsers.add(item.getUser());
        }
        ViewUtils.setVisible(fragment.getBinding().fab, !fragment.selectedUsers.isEmpty(), 0, 2);
    }
}
