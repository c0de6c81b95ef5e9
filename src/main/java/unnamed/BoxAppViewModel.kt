package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvolix.lib.FCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import space.dualmeta32.R

/** The apps of a space and the actions on them (main list, app info screen). */
class BoxAppViewModel : ViewModel() {
    @JvmField val loadingState = MutableLiveData<Boolean>()
    @JvmField val appList = MutableLiveData<List<AppInfoData>>()
    /** The message of a finished action (uninstall). */
    @JvmField val operationResult = MutableLiveData<String>()
    @JvmField val importState = MutableLiveData<ImportState>()
    private var loadedUser = -1

    val appContext: Context
        get() = AppContextHolder.context

    fun dispatch(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(block = block)
    }

    /** Lists the apps installed in the space [userId] (again when [force]). */
    suspend fun loadApps(userId: Int, force: Boolean) {
        if (!force && loadedUser == userId) return
        loadedUser = userId
        loadingState.value = true
        val apps = withContext(Dispatchers.IO) {
            val pm = appContext.packageManager
            FCore.get().getInstalledApplications(0, userId).map {
                AppInfoData(it.loadLabel(pm).toString(), it.loadIcon(pm), it.packageName, userId)
            }
        }
        appList.value = apps
        loadingState.value = false
    }

    /** Removes [app] from its space, then lists the space again. */
    fun uninstall(app: AppInfoData) = dispatch {
        withContext(Dispatchers.IO) { FCore.get().uninstallPackageAsUser(app.packageName, app.userId) }
        operationResult.value = appContext.getString(R.string.uninstall_success, app.label)
        loadApps(app.userId, true)
    }
}
