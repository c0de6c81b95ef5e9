package unnamed;

import android.bluetooth.IBluetoothProfileServiceConnection;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.RemoteException;

import com.zenvolix.lib.system.binder.FInvocationHandler.UserSpace;

import java.util.HashMap;
import java.util.Map;

/** A virtual app's Bluetooth profile connection, passed on to the app. */
public final class ProfileServiceConnection extends IBluetoothProfileServiceConnection.Stub {
    /** The proxies by the app's connection binder; a ProfileDeathRecipient drops them. */
    public static final Map<IBinder, ProfileServiceConnection> proxies = new HashMap<>();

    private final IBluetoothProfileServiceConnection connection;

    /**
     * The callbacks pass the component name and service binder on to the app's own connection
     * unchanged. A RemoteException thrown on the app's side reaches the caller.
     */
    public ProfileServiceConnection(IBluetoothProfileServiceConnection connection, UserSpace userSpace) {
        this.connection = connection;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) throws RemoteException {
        connection.onServiceConnected(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) throws RemoteException {
        connection.onServiceDisconnected(name);
    }
}
