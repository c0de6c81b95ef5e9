package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The component lists of the package-manager screen, and the switch that disables a component in its space. */
class ComponentViewModel : ViewModel() {
    val componentListState = MutableLiveData<Loaded>()

    fun load(userId: Int, packageName: String, componentType: Int) {
        viewModelScope.launch { loadComponentListAction(userId, packageName, componentType) }
    }

    fun setDisabled(userId: Int, packageName: String, componentType: Int, component: String, disabled: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                DisabledComponentStore.setDisabled(packageName, userId, componentType, component, disabled)
            }
            loadComponentListAction(userId, packageName, componentType)
        }
    }
}
