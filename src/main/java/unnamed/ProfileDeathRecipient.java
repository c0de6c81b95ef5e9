package unnamed;

import android.os.IBinder;

/** Drops the ProfileServiceConnection of an app's connection binder when it dies. */
public final class ProfileDeathRecipient implements IBinder.DeathRecipient {
    private final IBinder binder;

    public ProfileDeathRecipient(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public void binderDied() {
        ProfileServiceConnection.proxies.remove(binder);
    }
}
