package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

/** A host package was added or removed: the package name goes to `changed`, and the shown app list reloads (PageObserver). */
public final class PackageChangeReceiver extends BroadcastReceiver {
    public static final MutableLiveData<String> changed = new MutableLiveData<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() != null) {
            changed.postValue(intent.getData().getSchemeSpecificPart());
        }
    }
}
