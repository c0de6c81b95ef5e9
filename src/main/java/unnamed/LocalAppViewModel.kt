package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** What the list of host apps shows: the loading spinner, the empty message or the apps. */
enum class LoadState { Loading, Empty, Content }

/** The apps installed on the host, offered for install into a space (LocalAppActivity). */
class LocalAppViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val state = MutableLiveData<LoadState>()

    @JvmField
    val appList = MutableLiveData<List<LocalAppItem>>()

    /** Runs [block] in the background for as long as the screen lives. */
    fun launch(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(Dispatchers.IO, block = block)
}
