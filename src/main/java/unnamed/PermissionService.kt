package unnamed

import android.content.Context
import android.content.pm.PackageManager
import com.zenvolix.lib.FCore

/**
 * The permission state of each virtual app per user, as the permission screen edits it. A permission the app
 * requests is granted until revoked; one it doesn't request is denied.
 */
class PermissionService private constructor() {

    private val prefs get() = FCore.get().context.getSharedPreferences("fv_permissions", Context.MODE_PRIVATE)

    private fun key(userId: Int, packageName: String, permission: String) = "$userId/$packageName/$permission"

    fun checkPermission(userId: Int, packageName: String, permission: String): Int {
        val key = key(userId, packageName, permission)
        val granted = if (prefs.contains(key)) prefs.getBoolean(key, false)
        else FCore.get().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS, userId)
            ?.requestedPermissions?.contains(permission) == true
        return if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    }

    fun grantPermission(userId: Int, packageName: String, permission: String) {
        prefs.edit().putBoolean(key(userId, packageName, permission), true).apply()
    }

    fun revokePermission(userId: Int, packageName: String, permission: String) {
        prefs.edit().putBoolean(key(userId, packageName, permission), false).apply()
    }

    companion object {
        private val instance by lazy { PermissionService() }

        @JvmStatic
        fun get(): PermissionService = instance
    }
}
