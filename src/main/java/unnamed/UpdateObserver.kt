package unnamed

import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.zenvolix.app.ui.main.MainActivity
import space.dualmeta32.R

/** Offers the newer version found by CheckUpdateCoroutine: open opens its download page. */
class UpdateObserver(private val activity: MainActivity) : Observer<UpdateInfo> {
    override fun onChanged(info: UpdateInfo) {
        MaterialDialog(activity).show {
            title(R.string.update_title)
            message(text = activity.getString(R.string.update_msg, info.versionName))
            negativeButton(R.string.cancel)
            positiveButton(R.string.open) { activity.openUrl(info.url) }
        }
    }
}
