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
        SimpleSearchView.b listener = this.searchView.a_6;
        if (listener != null) {
            listener.a();
        }
        return false;
    }
}
