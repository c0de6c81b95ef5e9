package com.zenvolix.lib.system.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.location.ILocationManager;
import android.location.Location;

import com.zenvolix.TestApps;
import com.zenvolix.lib.FCore;
import com.zenvolix.lib.common.location.FLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LocationService;

/** A virtual app's last location, through FILocationManager's hooks. */
@RunWith(RobolectricTestRunner.class)
public class FILocationManagerTest {
    private final SystemService system = new SystemService(ILocationManager.class);

    @Test
    public void storedLocationElseSystem() throws Exception {
        Location fix = new Location("network");
        system.answers.put("getLastLocation", fix);
        VirtualApp app = new VirtualApp(0, system.service);
        // A location stored for this space and package answers without the system.
        LocationService.LocationServiceHelper.get().setLocation(0, TestApps.SAMPLE, new FLocation(48.85, 2.35));
        Location stored = (Location) app.call("getLastLocation", "gps", null, TestApps.SAMPLE, null);
        assertEquals(48.85, stored.getLatitude(), 0);
        assertEquals(2.35, stored.getLongitude(), 0);
        assertFalse(system.calls.containsKey("getLastLocation"));

        // Clearing the stored location sends the call to the system, with the host package as
        // argument 2.
        LocationService.LocationServiceHelper.get().setLocation(0, TestApps.SAMPLE, null);
        assertSame(fix, app.call("getLastLocation", "gps", null, TestApps.SAMPLE, null));
        assertEquals(FCore.getHostPkg(), system.calls.get("getLastLocation")[2]);
    }
}
