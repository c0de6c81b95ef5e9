package unnamed;

import android.content.Context;

/** The application context, set by the Application class at start. */
public final class AppContextHolder {
    public static Context context;
}
