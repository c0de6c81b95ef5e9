/*
 * Holds one preference row for a RecyclerView and caches its child views by id in a SparseArray,
 * so repeated lookups skip findViewById. The constructor pre-fills the title, summary, icon and
 * icon-frame ids and records the row's starting background and title colors; findCachedView serves
 * any other id on demand.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import space.dualmeta32.R;

public class PreferenceViewHolder extends RecyclerView.ViewHolder {
    public final Drawable background;
    public boolean dimmed;
    public boolean selectable;
    public final SparseArray<View> views;
    public ColorStateList titleTextColors;

    public PreferenceViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>(4);
        TextView title = (TextView) itemView.findViewById(android.R.id.title);
        this.views.put(android.R.id.title, title);
        this.views.put(android.R.id.summary, itemView.findViewById(android.R.id.summary));
        this.views.put(android.R.id.icon, itemView.findViewById(android.R.id.icon));
        this.views.put(R.id.icon_frame, itemView.findViewById(R.id.icon_frame));
        // Both the app's and the platform's icon_frame ids are cached; a row lacking either stores
        // null for it.
        this.views.put(android.R.id.icon_frame, itemView.findViewById(android.R.id.icon_frame));
        this.background = itemView.getBackground();
        // titleTextColors stays null when the row has no title view.
        if (title != null) {
            this.titleTextColors = title.getTextColors();
        }
    }

    /**
     * A cached null, from a view missing at construction, is treated as absent, so the lookup is
     * retried; a view still not found is returned as null without being cached.
     */
    public View findCachedView(int viewId) {
        View v = this.views.get(viewId);
        if (v != null) {
            return v;
        }
        View found = this.itemView.findViewById(viewId);
        if (found != null) {
            this.views.put(viewId, found);
        }
        return found;
    }
}
