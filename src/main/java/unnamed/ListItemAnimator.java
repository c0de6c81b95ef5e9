package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** The lists' item animator: adds, removes and moves, without the cross-fade of a changed item. */
public final class ListItemAnimator extends DefaultItemAnimator {
    public ListItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
