package unnamed

import android.content.pm.PackageManager

/** Makes the row of a permission of the permission screen, labelled as the system names it. */
class PermissionInterceptor(private val fragment: AppPermissionFragment) : (Any) -> PermissionItem {
    override fun invoke(model: Any): PermissionItem {
        val state = model as PermissionState
        val pm = fragment.requireContext().packageManager
        val label = try {
            pm.getPermissionInfo(state.name, 0).loadLabel(pm)
        } catch (e: PackageManager.NameNotFoundException) {
            state.name
        }
        return PermissionItem(state, label)
    }
}
