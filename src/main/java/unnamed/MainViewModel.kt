package unnamed

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvolix.lib.FCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import space.dualmeta32.R
import java.io.File

/** The main screen's state: the shown space (data), loading, the backend's answers. */
class MainViewModel : ViewModel() {
    @JvmField val loading = MutableLiveData<Boolean>()
    @JvmField val updateResult = MutableLiveData<UpdateInfo>()
    @JvmField val feedbackState = MutableLiveData<String>()
    @JvmField val configState = MutableLiveData<AppConfig?>()
    /** The shown space: its id (page) and name. */
    @JvmField val data = MutableLiveData<PageInfo>()

    init {
        selectUser(0)
    }

    /** Runs the task off the main thread while the loading dialog shows. */
    fun runTask(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            loading.postValue(true)
            try {
                block()
            } finally {
                loading.postValue(false)
            }
        }
    }

    fun runTaskSilent(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(Dispatchers.IO, block = block)
    }

    /** Shows the space [userId] with its current name (its app list reloads). */
    fun selectUser(userId: Int) {
        val name = FCore.get().getUsers().firstOrNull { it.id == userId }?.name ?: userId.toString()
        data.value = PageInfo(userId, name)
    }

    /** Shows the space added last. */
    fun switchUser() {
        selectUser(FCore.get().getUsers().last().id)
    }

    fun uploadLogcat(show: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { LogRepository.uploadLogcat(show) }
    }

    /** Restores the data of an app exported as a zip into the space [userId]. */
    fun importAppData(userId: Int, uri: Uri) = runTask {
        val context = AppContextHolder.context
        val file = File(context.cacheDir, "${System.currentTimeMillis()}.zip")
        try {
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            val result = AppDataManager.getInstance().importAppData(userId, file.path)
            feedbackState.postValue(if (result.isSuccess) context.getString(R.string.import_success) else result.msg)
            if (result.isSuccess) data.postValue(PageInfo(userId, data.value?.name ?: userId.toString()))
        } catch (e: Exception) {
            feedbackState.postValue(e.toString())
        } finally {
            file.delete()
        }
    }
}
