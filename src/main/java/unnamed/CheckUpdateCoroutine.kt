package unnamed

import androidx.core.content.pm.PackageInfoCompat
import kotlinx.coroutines.CoroutineScope
import space.dualmeta32.R
import kotlin.coroutines.Continuation

/** Compares the app's version with the backend's; a newer one goes to UpdateObserver, else (when asked) a message. */
class CheckUpdateCoroutine(
    private val model: MainViewModel,
    private val showResult: Boolean,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = AppContextHolder.context
        val result = AppRepository.request("/update")
        if (!result.success()) {
            if (showResult) model.feedbackState.postValue(context.getString(R.string.update_check_fail))
            return
        }
        val info = UpdateInfo(result.json.optLong("versionCode"), result.json.optString("versionName"), result.json.optString("url"))
        val current = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
        if (info.versionCode > current) {
            model.updateResult.postValue(info)
        } else if (showResult) {
            model.feedbackState.postValue(context.getString(R.string.update_latest))
        }
    }
}
