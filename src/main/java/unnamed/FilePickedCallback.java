package unnamed;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.zenvolix.app.ui.install.BoxInstallActivity;
import com.zenvolix.app.ui.local.LocalAppActivity;

/** Installs the picked APK: opens BoxInstallActivity with its "apkUri" (request 113, as for the chosen apps). */
public final class FilePickedCallback implements ActivityResultCallback<Uri> {
    public final LocalAppActivity activity;

    public FilePickedCallback(LocalAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Uri uri) {
        // A null uri means the picker was closed without a choice.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(activity, BoxInstallActivity.class);
        // Mask 1 forces the "userID" key, so the space comes from this screen's intent. It is 0
        // when absent.
        intent.putExtra("userID", BaseActivity.getUserIdDefault(activity, null, 1, null));
        intent.putExtra("apkUri", uri);
        activity.startActivityForResult(intent, 113);
    }
}
