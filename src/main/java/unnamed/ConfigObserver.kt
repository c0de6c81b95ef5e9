package unnamed

import androidx.lifecycle.Observer
import com.zenvolix.app.ui.main.MainActivity
import com.zenvolix.lib.FCore

/** A freshly loaded configuration: uploads the crash logs by themselves when it allows and the build isn't debug. */
class ConfigObserver(private val activity: MainActivity) : Observer<AppConfig?> {
    override fun onChanged(config: AppConfig?) {
        if (config != null && config.disableAutoUploadLog == 0 && !FCore.isDebug()) {
            activity.getViewModel().uploadLogcat(false)
        }
    }
}
