/*
 * Click action for a SimpleSearchView that tells the view's query listener, if one is set, that
 * the query was cleared; it returns false in every case.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.ferfalk.simplesearchview.SimpleSearchView;

public final class SearchViewClickListener extends ViewClickAction {
    public final SimpleSearchView searchView;

    public SearchViewClickListener(SimpleSearchView searchView, boolean flag) {
        this.searchView = searchView;
    }

    @Override
    public boolean onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        SimpleSearchView.OnQueryTextListener listener = this.searchView.onQueryTextListener;
        if (listener != null) {
            listener.onQueryTextCleared();
        }
        return false;
    }
}
