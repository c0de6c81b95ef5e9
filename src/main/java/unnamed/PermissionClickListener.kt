package unnamed

import android.view.View
import com.mikepenz.fastadapter.IAdapter

/** A click on a permission row grants or revokes it for the app in its space, then reloads the list. */
class PermissionClickListener(private val fragment: AppPermissionFragment) :
    (View?, IAdapter<PermissionItem>, PermissionItem, Int) -> Boolean {
    override fun invoke(v: View?, adapter: IAdapter<PermissionItem>, item: PermissionItem, position: Int): Boolean {
        val app = fragment.args
        if (item.state.granted) {
            PermissionService.get().revokePermission(app.userId, app.packageName, item.state.name)
        } else {
            PermissionService.get().grantPermission(app.userId, app.packageName, item.state.name)
        }
        val viewModel = fragment.viewModel
        viewModel.loadPermissions(LoadPermissionsAction(viewModel, app.userId, app.packageName, null))
        return true
    }
}
