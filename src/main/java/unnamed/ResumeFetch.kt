package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** On each return to the main screen: reloads the configuration and hands it to ConfigObserver. */
class ResumeFetch(private val model: MainViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.configState.postValue(AppRepository.loadConfig())
    }
}
