package unnamed

import android.net.Uri
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Saves the data of [bean]'s app in its space as a zip in the host's "export" folder. */
class ZipSaveAction(
    private val model: BoxAppViewModel,
    private val bean: AppInfoData,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dir = File(model.appContext.getExternalFilesDir(null), "export").apply { mkdirs() }
        val file = File(dir, "${bean.packageName}-${bean.userId}.zip")
        model.exportAppDataAction(bean.userId, bean.packageName, Uri.fromFile(file))
    }
}
