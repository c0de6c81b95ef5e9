// Stand-in for the swipe-back library (not served by any registry): attaches a left-edge swipe
// that slides the screen's content with the finger and finishes the activity past a third of its width.
package unnamed;

import android.app.Activity;

public final class SwipeBackLib {
    public static final class Holder {
        public static final SwipeBackLib instance = new SwipeBackLib();
    }

    /** translucent: whether the library would make the window translucent (nothing shows below here). */
    public SwipeBackHelper attach(Activity activity, boolean translucent) {
        return new SwipeBackHelper(activity);
    }
}
