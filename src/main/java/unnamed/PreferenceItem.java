package unnamed;

import android.widget.TextView;

/** A row of a PreferenceItemsFragment: its layout and its title. */
public abstract class PreferenceItem {
    public final int layout;
    public final int title;

    protected PreferenceItem(int layout, int title) {
        this.layout = layout;
        this.title = title;
    }

    public void bind(PreferenceViewHolder holder) {
        ((TextView) holder.findCachedView(android.R.id.title)).setText(title);
    }
}
