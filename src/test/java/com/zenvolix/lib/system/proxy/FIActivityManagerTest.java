package com.zenvolix.lib.system.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.IActivityManager;
import android.content.ComponentName;
import android.content.IIntentReceiver;
import android.content.IIntentSender;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.zenvolix.TestApps;
import com.zenvolix.lib.client.proxy.record.ProxyBroadcastRecord;
import com.zenvolix.lib.client.proxy.record.ProxyPendingRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.AmsHolder;
import unnamed.DisabledComponentStore;
import unnamed.IFActivityManager;
import unnamed.PermissionService;
import unnamed.ReceiverProxy;

/** A virtual app's calls to the activity manager, through FIActivityManager's hooks. */
@RunWith(RobolectricTestRunner.class)
public class FIActivityManagerTest {
    private final SystemService system = new SystemService(IActivityManager.class);
    /**
     * The package the hooks put in place of the virtual app's own in what reaches the system.
     */
    private final String host = "space.dualmeta32";

    @Test
    public void startService() throws Exception {
        VirtualApp app = new VirtualApp(0, system.service);
        Intent sync = new Intent().setClassName(TestApps.SAMPLE, TestApps.SAMPLE + ".SyncService");
        ComponentName syncService = new ComponentName(TestApps.SAMPLE, TestApps.SAMPLE + ".SyncService");
        // A service of an app in the space is started by the virtual activity manager, which
        // returns its component; the system never sees the call.
        assertEquals(syncService, app.call("startService", null, sync, null, false, TestApps.SAMPLE, null, 0));
        // The service shows up as running only after the start completes, hence the wait.
        TestApps.waitFor(() -> !AmsHolder.get().getRunningService(TestApps.SAMPLE, 0).mRunningServiceInfoList.isEmpty());
        List<?> running = (List<?>) app.call("getServices", 10, 0);
        assertEquals(1, running.size());
        assertFalse(system.calls.containsKey("startService"));
        // An action no app in the space handles goes to the system, where the intent is argument
        // 1.
        app.call("startService", null, new Intent("com.example.UNKNOWN"), null, false, TestApps.SAMPLE, null, 0);
        assertEquals("com.example.UNKNOWN", ((Intent) system.calls.get("startService")[1]).getAction());
        assertEquals(0, app.call("bindService", null, null, new Intent("com.example.UNKNOWN"), null, null, 1L, TestApps.SAMPLE, 0));

        // the same calls through the virtual activity manager's binder interface
        IFActivityManager ams = new IFActivityManager.Stub.Proxy(AmsHolder.get());
        assertEquals(syncService, ams.startService(sync, null, 0));
        assertEquals(1, ams.countIntentReceivers(sync, null, 0));
        // A token the virtual activity manager does not know gives no component.
        assertNull(ams.getActivityComponent(new Binder(), 0));
    }

    @Test
    public void registerReceiver() throws Exception {
        VirtualApp app = new VirtualApp(0, system.service);
        Receiver receiver = new Receiver();
        app.call("registerReceiverWithFeature", null, TestApps.SAMPLE, null, "r1", receiver, new IntentFilter("x"), "perm", 0, 0);
        Object[] args = system.calls.get("registerReceiverWithFeature");
        // The system sees the host package and no permission (argument 6). Argument 4 is a
        // ReceiverProxy in place of the app's receiver.
        assertEquals(host, args[1]);
        assertNull(args[6]);
        Intent stub = new Intent("x");
        // The stub carries the app's intent. ReceiverProxy hands that intent, not the stub, to the
        // app's receiver.
        ProxyBroadcastRecord.Companion.saveStub(stub, new Intent("com.example.sample.PING"), 0);
        ((ReceiverProxy) args[4]).performReceive(stub, 0, null, null, false, false, 0);
        assertEquals("com.example.sample.PING", receiver.received.getAction());
    }

    @Test
    public void broadcastAndIntentSender() throws Exception {
        VirtualApp app = new VirtualApp(0, system.service);
        app.call("broadcastIntentWithFeature", null, TestApps.SAMPLE, new Intent("com.example.sample.PING"), null, null, 0, null, null, null, null, null, -1, null, false, false, 0);
        Intent sent = (Intent) system.calls.get("broadcastIntentWithFeature")[2];
        // The broadcast is addressed to the host, and the app's intent is recovered from it
        // through ProxyBroadcastRecord.
        assertEquals(host, sent.getPackage());
        assertEquals("com.example.sample.PING", ProxyBroadcastRecord.Companion.create(sent).getIntent().getAction());

        IIntentSender sender = new IIntentSender.Stub() {
            @Override
            public void send(int code, Intent intent, String type, IBinder whitelist, IIntentReceiver finished, String permission, Bundle options) {
            }
        };
        // The sender's binder is what the system returns, so it can be looked up below.
        system.answers.put("getIntentSenderWithFeature", sender);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        app.call("getIntentSenderWithFeature", 2, TestApps.SAMPLE, null, null, null, 0, new Intent[]{share}, null, 0, null, 0);
        Intent stub = ((Intent[]) system.calls.get("getIntentSenderWithFeature")[6])[0];
        // The intents (argument 6) are replaced by stubs aimed at a host component, each holding
        // the app's intent.
        assertEquals(host, stub.getComponent().getPackageName());
        assertEquals(share, ProxyPendingRecord.Companion.create(stub).getIntent());
        // The returned sender is mapped back to the package that asked for it.
        assertEquals(TestApps.SAMPLE, AmsHolder.get().getPackageForToken(sender.asBinder(), 0));
    }

    @Test
    public void checkPermission() throws Exception {
        VirtualApp app = new VirtualApp(0, system.service);
        assertEquals(PackageManager.PERMISSION_GRANTED, app.call("checkPermission", "android.permission.CAMERA", 0, 0));
        assertEquals(PackageManager.PERMISSION_DENIED, app.call("checkPermission", "android.permission.READ_CONTACTS", 0, 0));
        // A revoke in PermissionService decides the very next check.
        PermissionService.get().revokePermission(0, TestApps.SAMPLE, "android.permission.CAMERA");
        assertEquals(PackageManager.PERMISSION_DENIED, app.call("checkPermission", "android.permission.CAMERA", 0, 0));
    }

    @Test
    public void getContentProvider() throws Exception {
        VirtualApp app = new VirtualApp(0, system.service);
        // Caller and provider share a proxy slot, so the call is answered with null and nothing
        // reaches the system.
        assertNull(app.call("getContentProvider", null, TestApps.SAMPLE, "com.example.sample.data", 0, true));
        assertTrue(system.calls.isEmpty());
        app.space.fpid = 1; // the caller runs in another proxy slot than the provider
        app.call("getContentProvider", null, TestApps.SAMPLE, "com.example.sample.data", 0, true);
        Object[] args = system.calls.get("getContentProvider");
        // The system is asked for the host's proxy provider of the provider's slot, 0.
        assertEquals(host + ".proxy_content_provider_0", args[2]);
        system.calls.clear();
        // 'c' disables the provider component alone; 'p' below disables the whole package.
        DisabledComponentStore.setDisabled(TestApps.SAMPLE, 0, 'c', TestApps.SAMPLE + ".DataProvider", true);
        assertNull(app.call("getContentProvider", null, TestApps.SAMPLE, "com.example.sample.data", 0, true));
        DisabledComponentStore.setDisabled(TestApps.SAMPLE, 0, 'c', TestApps.SAMPLE + ".DataProvider", false);
        DisabledComponentStore.setDisabled(TestApps.SAMPLE, 0, 'p', TestApps.SAMPLE, true);
        assertNull(app.call("getContentProvider", null, TestApps.SAMPLE, "com.example.sample.data", 0, true));
        // With the package disabled, the lookup never reaches the system.
        assertTrue(system.calls.isEmpty());
        DisabledComponentStore.setDisabled(TestApps.SAMPLE, 0, 'p', TestApps.SAMPLE, false);
        app.call("getContentProvider", null, TestApps.SAMPLE, "com.example.sample.data", 0, true);
        assertTrue(system.calls.containsKey("getContentProvider"));
    }

    /**
     * Keeps the last intent it received.
     */
    static class Receiver extends IIntentReceiver.Stub {
        Intent received;

        @Override
        public void performReceive(Intent intent, int resultCode, String data, Bundle extras, boolean ordered, boolean sticky, int sendingUser) {
            received = intent;
        }
    }
}
