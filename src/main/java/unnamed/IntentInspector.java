package unnamed;

import android.content.Intent;
import android.util.Log;

/** Logs the intent that a document pick returns. */
final class IntentInspector {
    static void inspect(Intent intent) {
        Log.d("CreateZipDocument", "result: " + intent);
    }
}
