package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvolix.lib.FCore
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The install screen (BoxInstallActivity and its fragments): the apps to install, the spaces, the progress. */
class BoxInstallViewModel(application: Application) : AndroidViewModel(application) {
    /** What happened: nothing to install, a bad source, or the progress of the install. */
    class Events : MutableLiveData<InstallEvent>() {
        fun post(event: InstallEvent) = postValue(event)
    }

    @JvmField
    val event = Events()

    /** The spaces to choose from, once the apps to install are ready. */
    @JvmField
    val users = MutableLiveData<List<UserInfo>>()

    /** The apps to install, made ready by the install action. */
    var apps: List<LocalAppItem> = emptyList()

    /** The APK file that [apps] holds, when installing from a file (else apps are cloned from the host). */
    var apk: File? = null

    /** Runs the action that readies [apps], then offers the spaces if there is something to install. */
    fun launchInstall(action: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        action()
        if (apps.isNotEmpty()) users.postValue(FCore.get().getUsers())
    }

    fun launchAction(action: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(Dispatchers.IO, block = action)

    /** The copied APK is the engine's own copy once installed: the cache one goes with the screen. */
    override fun onCleared() {
        apk?.delete()
    }
}
