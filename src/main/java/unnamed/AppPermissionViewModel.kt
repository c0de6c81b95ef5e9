package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The permissions of the permission screen's app, with their state in its space. */
class AppPermissionViewModel : ViewModel() {
    @JvmField
    val permissionsLiveData = MutableLiveData<List<PermissionState>>()

    fun loadPermissions(action: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(block = action)
    }
}
