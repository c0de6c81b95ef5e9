package unnamed;

import android.bluetooth.IBluetoothManagerCallback;
import android.os.IBinder;
import android.os.RemoteException;

import com.zenvolix.lib.system.binder.FInvocationHandler.UserSpace;

import java.util.HashMap;
import java.util.Map;

/** A virtual app's Bluetooth manager callback: the IBluetooth it is handed is wrapped by BluetoothAdapterHandler. */
public final class BluetoothManagerCallbackProxy extends IBluetoothManagerCallback.Stub {
    /** The proxies by the app's callback binder; a BluetoothDeathRecipient drops them. */
    public static final Map<IBinder, BluetoothManagerCallbackProxy> proxies = new HashMap<>();

    private final IBluetoothManagerCallback callback;
    private final UserSpace userSpace;

    public BluetoothManagerCallbackProxy(IBluetoothManagerCallback callback, UserSpace userSpace) {
        this.callback = callback;
        this.userSpace = userSpace;
    }

    @Override
    public void onBluetoothServiceUp(IBinder bluetoothService) throws RemoteException {
        // Only the up event carries a binder to wrap, and each one gets a fresh
        // BluetoothAdapterHandler. A null service is passed on as null.
        callback.onBluetoothServiceUp(bluetoothService == null ? null
                : new ClientBinder(bluetoothService, null, null, new BluetoothAdapterHandler(userSpace), 6));
    }

    @Override
    public void onBluetoothServiceDown() throws RemoteException {
        // The other events carry no binder and go straight to the app's callback.
        callback.onBluetoothServiceDown();
    }

    @Override
    public void onBluetoothOn() throws RemoteException {
        callback.onBluetoothOn();
    }

    @Override
    public void onBluetoothOff() throws RemoteException {
        callback.onBluetoothOff();
    }
}
