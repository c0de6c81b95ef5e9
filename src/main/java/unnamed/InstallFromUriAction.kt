package unnamed

import android.app.Application
import android.net.Uri
import java.io.File
import kotlinx.coroutines.CoroutineScope
import space.dualmeta32.R
import kotlin.coroutines.Continuation

/** Copies the APK at [uri] to the cache and readies it for install; not an APK: [InstallEvent.Error]. */
class InstallFromUriAction(
    private val model: BoxInstallViewModel,
    private val uri: Uri,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = model.getApplication<Application>()
        val pm = context.packageManager
        // The timestamp name gives each pick its own file in the cache.
        val file = File(context.cacheDir, "${System.currentTimeMillis()}.apk")
        // A failed open, a failed copy and a file that is not a package archive all end in null.
        val info = runCatching {
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            pm.getPackageArchiveInfo(file.path, 0)?.applicationInfo
        }.getOrNull()
        if (info == null) {
            // The partial or unusable copy is removed so it doesn't stay in the cache.
            file.delete()
            model.event.post(InstallEvent.Error(context.getString(R.string.install_bad_apk)))
            return
        }
        // loadLabel and loadIcon read the archive's resources from these paths, so they are set
        // first.
        info.sourceDir = file.path
        info.publicSourceDir = file.path
        model.apk = file
        model.apps = listOf(LocalAppItem(info.loadLabel(pm).toString(), info.packageName, info.loadIcon(pm)))
    }
}
