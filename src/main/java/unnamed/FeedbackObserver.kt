package unnamed

import androidx.lifecycle.Observer
import com.zenvolix.app.ui.main.MainActivity

/** Shows the main screen's messages (update check results). */
class FeedbackObserver(private val activity: MainActivity) : Observer<String> {
    override fun onChanged(message: String) {
        Toaster.show(activity, message)
    }
}
