package unnamed;

import android.graphics.drawable.Drawable;

/** An app installed in a space: its label, icon, package and the space (user id) it lives in. */
public final class AppInfoData {
    public final String label;
    public final Drawable icon;
    public final String packageName;
    public final int userId;

    public AppInfoData(String label, Drawable icon, String packageName, int userId) {
        this.label = label;
        this.icon = icon;
        this.packageName = packageName;
        this.userId = userId;
    }
}
