package unnamed

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Lists the apps installed on the host, but this app itself, by label, into [LocalAppViewModel.appList]. */
class LoadAppsTask(private val model: LocalAppViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.state.postValue(LoadState.Loading)
        val context = model.getApplication<Application>()
        val pm = context.packageManager
        // Only this app's own package is left out.
        val apps = pm.getInstalledApplications(0).filter { it.packageName != context.packageName }
            .map { LocalAppItem(it.loadLabel(pm).toString(), it.packageName, it.loadIcon(pm)) }
            .sortedBy { it.label.lowercase() }
        model.appList.postValue(apps)
        model.state.postValue(if (apps.isEmpty()) LoadState.Empty else LoadState.Content)
    }
}
