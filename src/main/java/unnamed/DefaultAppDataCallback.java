package unnamed;

import java.util.List;

/** The callback used when none is given: it takes no delivery, update or removal and ignores notifications. */
final class DefaultAppDataCallback implements AppDataCallback {
    @Override
    public boolean onDeliver(int userId, DeliveryRequest request, int timeout, boolean replace) {
        return false;
    }

    @Override
    public boolean onUpdate(int userId, List<AppEntry> apps, boolean replace) {
        return false;
    }

    @Override
    public void onNotify(int userId, AppNotification notification) {
    }

    @Override
    public boolean onRemove(int userId, List<AppEntry> apps) {
        return false;
    }
}

/** A request to deliver app data to a space. */
final class DeliveryRequest {
}

/** An app of a space whose data is updated or removed. */
final class AppEntry {
}

/** A notice about a space's app data. */
final class AppNotification {
}
