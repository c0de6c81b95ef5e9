package unnamed

import com.zenvolix.app.ui.box.BoxAppFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Loads the apps of the space [page] into the fragment's list, unless that space is already loaded. */
class LoadAppsCoroutine(private val fragment: BoxAppFragment, private val page: Int, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getAppsViewModel().loadApps(page, false)
    }
}
