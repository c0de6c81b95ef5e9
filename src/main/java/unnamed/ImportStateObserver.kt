package unnamed

import android.widget.Toast
import androidx.lifecycle.Observer
import com.zenvolix.app.ui.info.AppInfoActivity

/** Shows an export's state on AppInfoActivity: its loading dialog while Loading, then the result as a toast. */
class ImportStateObserver(private val activity: AppInfoActivity) : Observer<ImportState> {
    override fun onChanged(state: ImportState) {
        activity.loadingObserver.onChanged(state == Loading)
        when (state) {
            is ImportSuccess -> Toast.makeText(activity, state.msg, Toast.LENGTH_SHORT).show()
            is ImportError -> Toast.makeText(activity, state.msg, Toast.LENGTH_SHORT).show()
            Loading -> {}
        }
    }
}
