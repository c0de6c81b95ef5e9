package unnamed;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;

/** A row with a title and a summary whose click runs its action. */
public final class PreferenceActionItem extends PreferenceItem {
    public final int summary;
    public final Function0<?> action;

    public PreferenceActionItem(int title, int summary, Function0<?> action) {
        super(space.dualmeta32.R.layout.item_preference_action, title);
        this.summary = summary;
        this.action = action;
    }

    @Override
    public void bind(PreferenceViewHolder holder) {
        super.bind(holder);
        ((TextView) holder.findCachedView(android.R.id.summary)).setText(summary);
        holder.itemView.setOnClickListener(v -> action.invoke());
    }
}
