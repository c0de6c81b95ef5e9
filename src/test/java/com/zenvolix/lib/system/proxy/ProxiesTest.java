package com.zenvolix.lib.system.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.app.IActivityManager;
import android.app.admin.IDevicePolicyManager;
import android.content.ComponentName;
import android.content.IIntentReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IPowerManager;
import android.os.Process;
import android.util.Pair;

import com.android.internal.app.IAppOpsService;
import com.android.internal.view.IInputMethodManager;
import com.zenvolix.TestApps;
import com.zenvolix.lib.FCore;
import com.zenvolix.lib.system.FSystemProvider;
import com.zenvolix.lib.system.SwapData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import unnamed.AppStorage;
import unnamed.FBinder;
import unnamed.ServiceProxy;

/** fv_swap and the hooks of the smaller services a virtual app calls. */
@RunWith(RobolectricTestRunner.class)
public class ProxiesTest {

    private static IBinder swap(SystemService system) throws Exception {
        IBinder binder = system.service.asBinder();
        Bundle data = new Bundle();
        data.putParcelable("fv_swap", new SwapData(binder, binder, null, null, null, 24));
        // FSystemProvider answers "fv_swap" with the binder to use in place of the one passed.
        return FSystemProvider.callSystemProvider("fv_swap", data).getBinder("fv_swap");
    }

    private static ServiceProxy proxyOf(SystemService system) {
        IBinder binder = system.service.asBinder();
        // Proxies are keyed by the pair of binders given as the first two arguments of SwapData.
        return ServiceProxy.Companion.getProxies().get(Pair.create(binder, binder));
    }

    @Test
    public void swapFindsTheProxyOfTheService() throws Exception {
        SystemService activity = new SystemService(IActivityManager.class);
        assertTrue(swap(activity) instanceof FBinder);
        assertTrue(proxyOf(activity) instanceof FIActivityManager);
        SystemService power = new SystemService(IPowerManager.class);
        assertTrue(swap(power) instanceof FBinder);
        // A service without a proxy is still swapped for an FBinder.
        assertNull(proxyOf(power));

        // a service whose stub class can't be made here: its calls go straight to the client binder
        FIActivityManagerTest.Receiver receiver = new FIActivityManagerTest.Receiver();
        Bundle data = new Bundle();
        data.putParcelable("fv_swap", new SwapData(receiver, receiver, null, null, null, 24));
        IBinder swapped = FSystemProvider.callSystemProvider("fv_swap", data).getBinder("fv_swap");
        IIntentReceiver.Stub.asInterface(swapped).performReceive(new Intent("x"), 0, null, null, false, false, 0);
        assertEquals("x", receiver.received.getAction());
        assertTrue(new File(AppStorage.INSTANCE.baseDir(), "patch.jar").isFile()); // the stub jar made on the way
    }

    @Test
    public void appOps() throws Exception {
        SystemService system = new SystemService(IAppOpsService.class);
        VirtualApp app = new VirtualApp(0, system.service);
        // The check is answered inside the space for the app's fuid, without the system.
        assertEquals(AppOpsManager.MODE_ALLOWED, app.call("checkOperation", AppOpsManager.OP_CAMERA, app.space.fuid, TestApps.SAMPLE));
        assertFalse(system.calls.containsKey("checkOperation"));
        app.call("noteOperation", AppOpsManager.OP_CAMERA, app.space.fuid, TestApps.SAMPLE, null, false, null, false);
        Object[] args = system.calls.get("noteOperation");
        // The system sees the host's uid and package, not the app's.
        assertEquals(Process.myUid(), args[1]);
        assertEquals(FCore.getHostPkg(), args[2]);
    }

    @Test
    public void inputMethodFlags() throws Exception {
        SystemService system = new SystemService(IInputMethodManager.class);
        VirtualApp app = new VirtualApp(0, system.service);
        app.call("showSoftInput", null, null, null, 1, 0, null, 0);
        // Flags are argument 3. Flag 1 is cleared unless the security keyboard is allowed for the
        // app.
        assertEquals(0, system.calls.get("showSoftInput")[3]);
        FCore.get().setAllowSecurityKeyboard(0, TestApps.SAMPLE, true);
        app.call("showSoftInput", null, null, null, 1, 0, null, 0);
        assertEquals(1, system.calls.get("showSoftInput")[3]);
    }

    @Test
    public void deviceOwner() throws Exception {
        SystemService system = new SystemService(IDevicePolicyManager.class);
        VirtualApp app = new VirtualApp(0, system.service);
        // The device owner is given as the host package with an empty class name, and the system
        // is not asked.
        assertEquals(new ComponentName(FCore.getHostPkg(), ""), app.call("getDeviceOwnerComponent", true));
        assertTrue(system.calls.isEmpty());
    }
}
