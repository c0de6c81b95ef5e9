package unnamed

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.request.ExplainScope
import com.zenvolix.app.ui.main.MainActivity
import space.dualmeta32.R

/** Import data: tells why storage is needed before asking again. */
class PermissionCallback(private val activity: MainActivity) : ExplainReasonCallback {
    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {
        scope.showRequestReasonDialog(deniedList, activity.getString(R.string.import_permission_reason),
            activity.getString(R.string.done), activity.getString(R.string.cancel))
    }
}
