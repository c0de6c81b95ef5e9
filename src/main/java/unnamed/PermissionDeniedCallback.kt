package unnamed

import com.permissionx.guolindev.callback.RequestCallback
import com.zenvolix.app.ui.main.MainActivity
import space.dualmeta32.R

/** Import data: storage granted -> pick the exported zip; denied -> a message. */
class PermissionDeniedCallback(private val activity: MainActivity) : RequestCallback {
    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (allGranted) {
            activity.activityResultLauncher.launch(Unit)
        } else {
            Toaster.show(activity, activity.getString(R.string.import_permission_denied))
        }
    }
}
