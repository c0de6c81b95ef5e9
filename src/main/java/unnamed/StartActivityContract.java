package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import kotlin.Unit;

/** Lets the user pick a zip of app data exported by the app-info screen; gives its Uri or null. */
public final class StartActivityContract extends ActivityResultContract<Unit, Uri> {
    @Override
    public Intent createIntent(Context context, Unit input) {
        // The user can pick only zip documents that can be opened as a stream.
        return new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("application/zip");
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        // A cancel, or a result without an intent, gives null.
        return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
    }
}
