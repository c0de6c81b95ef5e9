package unnamed

import android.net.Uri
import com.zenvolix.lib.FCore
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import space.dualmeta32.R

/**
 * Exports the data of the virtual app identified by [packageName] (running in [userId])
 * to the content [Uri] chosen by the user.
 *
 * This logic runs on the IO dispatcher, exports the archive to a temporary file in the
 * app cache, copies it to the target URI and deletes the temporary file in any case.
 * The [BoxAppViewModel.importState] state is updated with the result.
 */
internal suspend fun BoxAppViewModel.exportAppDataAction(userId: Int, packageName: String, uri: Uri) {
    importState.value = Loading
    val error = withContext(Dispatchers.IO) {
        val context = appContext
        // The timestamped name keeps separate exports from sharing one temporary file. The finally
        // block deletes it on every path.
        val file = File(context.externalCacheDir, "${System.currentTimeMillis()}.zip")
        try {
            val result = FCore.get().exportAppData(userId, packageName, file)
            if (result.isSuccess) {
                val pfd = context.contentResolver.openFileDescriptor(uri, "w")
                if (pfd != null) {
                    pfd.use { FileOutputStream(pfd.fileDescriptor).use { fos ->
                        fos.channel.truncate(0)
                        file.inputStream().use { input -> input.copyTo(fos) }
                    } }
                    null
                } else {
                    R.string.export_data_error.getString()
                }
            } else {
                result.msg
            }
        } catch (e: Exception) {
            e.message
        } finally {
            file.delete()
        }
    }
    // A null or empty message counts as success, so an exception without a message also reports
    // success.
    importState.value = if (error.isNullOrEmpty()) {
        ImportSuccess(R.string.export_success.getString())
    } else {
        ImportError(error)
    }
}
