package unnamed

import com.zenvolix.app.ui.info.AppInfoActivity
import com.zenvolix.app.ui.info.AppInfoPreferenceFragment
import com.zenvolix.lib.FCore
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import space.dualmeta32.R

/**
 * The start of AppInfoActivity: loads its app ([packageName] in the space of the intent's "userID")
 * from the engine into `appBean`, then shows the app's rows; an app not installed there closes the screen.
 */
class AppInfoInitCoroutine(
    private val activity: AppInfoActivity,
    private val packageName: String,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val userId = BaseActivity.getUserIdDefault(activity, null, 1, null)
        // The label and icon load on the IO dispatcher. The rest runs back in the caller's
        // context.
        val app = withContext(Dispatchers.IO) {
            FCore.get().getPackageInfo(packageName, 0, userId)?.applicationInfo?.let {
                val pm = activity.packageManager
                AppInfoData(it.loadLabel(pm).toString(), it.loadIcon(pm), packageName, userId)
            }
        }
        // An app not in that space closes the screen before appBean is set.
        if (app == null) {
            activity.finish()
            return
        }
        // appBean is set first, so it is in place when the fragment is added.
        activity.appBean = app
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, AppInfoPreferenceFragment()).commit()
    }
}
