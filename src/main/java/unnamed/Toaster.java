package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Short toasts, from a screen or from the application context. */
public final class Toaster {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg) {
        show(AppContextHolder.context, msg);
    }

    /** Kotlin-style default form: bit 2 of mask = duration (short). */
    public static void show(Context context, String msg, Integer duration, Object marker, int mask) {
        Toast.makeText(context, msg, (mask & 2) != 0 ? Toast.LENGTH_SHORT : duration).show();
    }
}
