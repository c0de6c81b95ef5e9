package unnamed;

import androidx.lifecycle.Observer;

import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.zenvolix.app.ui.install.select.BoxInstallSelectFragment;

import java.util.ArrayList;
import java.util.List;

/** Shows the spaces to choose from in BoxInstallSelectFragment, and above them the apps to install. */
public final class UsersObserver implements Observer<List<UserInfo>> {
    public final BoxInstallSelectFragment fragment;

    public UsersObserver(BoxInstallSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<UserInfo> users) {
        List<SelectUserItem> items = new ArrayList<>();
        for (UserInfo user : users) {
            items.add(new SelectUserItem(user));
        }
        fragment.getSelectAdapter().set(items);
        BoxInstallViewModel model = (BoxInstallViewModel) fragment.viewModel.getValue();
        ((FastItemAdapter<LocalAppItem>) fragment.emptyAdapter.getValue()).set(model.getApps());
    }
}
