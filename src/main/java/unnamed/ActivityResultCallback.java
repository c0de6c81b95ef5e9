package unnamed;

import android.net.Uri;

import com.zenvolix.app.ui.main.MainActivity;

/** The zip picked for import data: imported into the main screen's current space. */
public final class ActivityResultCallback implements androidx.activity.result.ActivityResultCallback<Uri> {
    public final MainActivity activity;

    public ActivityResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Uri uri) {
        if (uri != null) {
            activity.getViewModel().importAppData(activity.userId, uri);
        }
    }
}
