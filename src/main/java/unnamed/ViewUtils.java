package unnamed;

import android.view.View;

public final class ViewUtils {
    /** Shows the view, or hides it with hiddenState (bit 2 of mask: View.GONE). */
    public static void setVisible(View view, Boolean visible, int hiddenState, int mask) {
        view.setVisibility(visible ? View.VISIBLE : (mask & 2) != 0 ? View.GONE : hiddenState);
    }
}
