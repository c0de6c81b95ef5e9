package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvolix.lib.FCore;
import com.zenvolix.lib.common.location.FLocation;

/** The engine's location service: the location set per space and package on the feature-setting screen. */
public final class LocationService {

    public static final class LocationServiceHelper {
        private static final LocationServiceHelper sInstance = new LocationServiceHelper();

        public static LocationServiceHelper get() {
            return sInstance;
        }

        private static SharedPreferences prefs() {
            return FCore.Companion.getContext().getSharedPreferences("f_location", Context.MODE_PRIVATE);
        }

        private static String key(int userId, String packageName) {
            return userId + ":" + packageName;
        }

        /** null turns the app's set location off. */
        public void setLocation(int userId, String packageName, FLocation location) {
            SharedPreferences.Editor editor = prefs().edit();
            if (location == null) {
                editor.remove(key(userId, packageName));
            } else {
                editor.putString(key(userId, packageName), location.getLatitude() + "," + location.getLongitude());
            }
            editor.apply();
        }

        public FLocation getLocation(int userId, String packageName) {
            String value = prefs().getString(key(userId, packageName), null);
            if (value == null) return null;
            String[] parts = value.split(",");
            return new FLocation(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
        }

        /** Whether the app gets its set location instead of the device's. */
        public boolean isLocationAllowed(int userId, String packageName) {
            return getLocation(userId, packageName) != null;
        }

        /** The cell data set with the app's location: a set location carries none, so its provider needs no cell. */
        public Object getCellRequirement(int userId, String packageName) {
            return null;
        }
    }
}
