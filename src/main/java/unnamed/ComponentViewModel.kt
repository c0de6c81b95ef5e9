package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The component lists of the package-manager screen, and the switch that disables a component in its space. */
class ComponentViewModel : ViewModel() {
    val componentListState = MutableLiveData<Loaded>()
    private var loading: Job? = null

    /** Loads a tab's list; a load still running for the tab shown before is dropped. */
    fun load(userId: Int, packageName: String, componentType: Int) {
        // Cancelling keeps a slow load of the previous tab from posting over the new tab's list.
        loading?.cancel()
        loading = viewModelScope.launch { loadComponentListAction(userId, packageName, componentType) }
    }

    /** Writes the switch, then reloads its tab's list unless another tab is loaded meanwhile; the write itself always happens. */
    fun setDisabled(userId: Int, packageName: String, componentType: Int, component: String, disabled: Boolean) {
        loading?.cancel()
        loading = viewModelScope.launch {
            // A later load or setDisabled cancels this job, but NonCancellable lets the write
            // finish. Only the reload after it is dropped.
            withContext(Dispatchers.IO + NonCancellable) {
                DisabledComponentStore.setDisabled(packageName, userId, componentType, component, disabled)
            }
            loadComponentListAction(userId, packageName, componentType)
        }
    }
}
