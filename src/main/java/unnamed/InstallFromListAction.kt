package unnamed

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Readies the host apps of [pkgList] for install; none of them on the host: [InstallEvent.Empty]. */
class InstallFromListAction(
    private val model: BoxInstallViewModel,
    private val pkgList: List<String>,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val pm = model.getApplication<Application>().packageManager
        // Packages not installed on the host are skipped without notice, so apps can be shorter
        // than pkgList.
        model.apps = pkgList.mapNotNull { runCatching { pm.getApplicationInfo(it, 0) }.getOrNull() }
            .map { LocalAppItem(it.loadLabel(pm).toString(), it.packageName, it.loadIcon(pm)) }
        if (model.apps.isEmpty()) model.event.post(InstallEvent.Empty)
    }
}
