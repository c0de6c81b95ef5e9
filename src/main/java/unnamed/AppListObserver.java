package unnamed;

import androidx.lifecycle.Observer;

import com.zenvolix.app.ui.box.BoxAppFragment;
import com.zenvolix.app.ui.local.LocalAppActivity;

import java.util.ArrayList;
import java.util.List;

/** A new app list: shown by the host's adapter. */
public final class AppListObserver implements Observer<List<?>> {
    public final BoxAppFragment fragment;
    public final LocalAppActivity activity;

    public AppListObserver(BoxAppFragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    /** LocalAppActivity: the host apps, still filtered by the search text. */
    public AppListObserver(LocalAppActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public void onChanged(List<?> apps) {
        if (activity != null) {
            activity.getAdapter().set((List<LocalAppItem>) apps);
            if (activity.searchQuery != null) {
                activity.getAdapter().filter(activity.searchQuery);
            }
            return;
        }
        List<BoxAppItem> items = new ArrayList<>();
        for (Object app : apps) {
            items.add(new BoxAppItem((AppInfoData) app));
        }
        fragment.getAdapter().set(items);
    }
}
