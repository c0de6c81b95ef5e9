package unnamed;

import android.view.View;

/** A click on a view that tells whether it was handled (SearchViewClickListener: the search view's clear button). */
public abstract class ViewClickAction {
    public abstract boolean onClick(View view);
}
