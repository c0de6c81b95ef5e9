package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.zenvolix.app.ui.web.WebActivity;

import java.util.List;

/** The web page's file chooser answer: the picked documents (none when the pick was cancelled) go back to the page. */
public final class FileChooserResultCallback implements androidx.activity.result.ActivityResultCallback<List<Uri>> {
    private final WebActivity activity;

    public FileChooserResultCallback(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(List<Uri> uris) {
        ValueCallback<Uri[]> callback = activity.fileChooserCallback;
        activity.fileChooserCallback = null;
        if (callback != null) {
            callback.onReceiveValue(uris.toArray(new Uri[0]));
        }
    }
}
