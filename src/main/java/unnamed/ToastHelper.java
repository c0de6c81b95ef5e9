package unnamed;

import android.widget.Toast;

/** A short toast of a string resource on the application context. */
public final class ToastHelper {
    public static void showToast(int resId) {
        Toast.makeText(AppContextHolder.context, resId, Toast.LENGTH_SHORT).show();
    }
}
