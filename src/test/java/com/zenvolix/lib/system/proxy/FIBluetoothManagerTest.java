package com.zenvolix.lib.system.proxy;

import static org.junit.Assert.assertEquals;

import android.bluetooth.IBluetooth;
import android.bluetooth.IBluetoothManager;
import android.bluetooth.IBluetoothManagerCallback;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A virtual app's Bluetooth adapter, through FIBluetoothManager's hooks. */
@RunWith(RobolectricTestRunner.class)
public class FIBluetoothManagerTest {
    private final SystemService system = new SystemService(IBluetoothManager.class);
    private final SystemService bluetooth = new SystemService(IBluetooth.class);
    private final SystemService callback = new SystemService(IBluetoothManagerCallback.class);

    @Test
    public void registerAdapterWrapsBluetooth() throws Exception {
        bluetooth.answers.put("getName", "Pixel");
        bluetooth.answers.put("getAddress", "00:11:22:33:44:55");
        // The system answers registerAdapter with the fake IBluetooth's binder, which the hook
        // wraps.
        system.answers.put("registerAdapter", bluetooth.service.asBinder());
        VirtualApp app = new VirtualApp(0, system.service);
        IBluetooth adapter = IBluetooth.Stub.asInterface((IBinder) app.call("registerAdapter", callback.service));
        // The name is replaced, while the address passes through from the system unchanged.
        assertEquals("FIBluetooth", adapter.getName(null));
        assertEquals("00:11:22:33:44:55", adapter.getAddress(null));

        // the system calls back through the app's wrapped callback, which hands the app the wrapped service too
        IBluetoothManagerCallback registered = (IBluetoothManagerCallback) system.calls.get("registerAdapter")[0];
        // The system calls the wrapper, which must hand the app a wrapped binder rather than the
        // one it was given.
        registered.onBluetoothServiceUp(bluetooth.service.asBinder());
        IBinder up = (IBinder) callback.calls.get("onBluetoothServiceUp")[0];
        assertEquals("FIBluetooth", IBluetooth.Stub.asInterface(up).getName(null));
    }
}
