package unnamed

import android.net.Uri
import android.provider.MediaStore
import com.zenvolix.lib.FCore

/** A virtual user as the hooks see it. */
class UserRecord(val userId: Int) {

    /** The file a virtual app's uri names: a file uri's path, or a content uri's data column; null when none. */
    fun toLocalPath(uri: Uri?): String? = when (uri?.scheme) {
        "file" -> uri.path
        "content" -> runCatching {
            FCore.get().context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        }.getOrNull()
        else -> null
    }
}
