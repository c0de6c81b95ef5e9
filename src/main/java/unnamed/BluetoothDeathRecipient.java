package unnamed;

import android.os.IBinder;

/** Drops the BluetoothManagerCallbackProxy of an app's callback binder when it dies. */
public final class BluetoothDeathRecipient implements IBinder.DeathRecipient {
    private final IBinder binder;

    public BluetoothDeathRecipient(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public void binderDied() {
        BluetoothManagerCallbackProxy.proxies.remove(binder);
    }
}
