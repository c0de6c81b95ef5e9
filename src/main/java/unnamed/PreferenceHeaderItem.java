package unnamed;

/** A group title row. */
public final class PreferenceHeaderItem extends PreferenceItem {
    public PreferenceHeaderItem(int title) {
        super(space.dualmeta32.R.layout.item_preference_header, title);
    }
}
