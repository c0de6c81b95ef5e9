package unnamed

import androidx.lifecycle.Observer

/** Puts the loaded permissions into the permission screen's list. */
class PermissionsObserver(private val fragment: AppPermissionFragment) : Observer<List<PermissionState>> {
    override fun onChanged(permissions: List<PermissionState>) {
        fragment.adapter?.set(permissions)
    }
}
