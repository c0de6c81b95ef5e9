/*
 * Declares the four per-user hooks for delivering a request and for updating, notifying about and
 * removing app entries; DEFAULT holds a DefaultAppDataCallback.
 */
package unnamed;

import java.util.List;

public interface AppDataCallback {
    public static final AppDataCallback DEFAULT = new DefaultAppDataCallback();

    boolean onDeliver(int userId, DeliveryRequest request, int timeout, boolean replace);

    boolean onUpdate(int userId, List<AppEntry> apps, boolean replace);

    void onNotify(int userId, AppNotification notification);

    boolean onRemove(int userId, List<AppEntry> apps);
}
