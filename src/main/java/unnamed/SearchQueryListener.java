package unnamed;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.zenvolix.app.ui.local.LocalAppActivity;

/** Filters the host app list of LocalAppActivity by the search text. */
public final class SearchQueryListener implements SimpleSearchView.OnQueryTextListener {
    public final LocalAppActivity activity;

    public SearchQueryListener(LocalAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The text is kept before the list is filtered. Clearing the search goes through the same
        // path with null, so searchQuery becomes null rather than empty.
        activity.searchQuery = newText;
        activity.getAdapter().filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextCleared() {
        return onQueryTextChange(null);
    }
}
