package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Apps were installed from LocalAppActivity: the shown space's list reloads. */
class ActivityResultCoroutine(private val model: MainViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.data.value?.let { model.data.postValue(PageInfo(it.page, it.name)) }
    }
}
