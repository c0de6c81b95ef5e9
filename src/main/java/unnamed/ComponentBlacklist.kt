package unnamed

import android.content.pm.ComponentInfo

/** The components the package-manager screen disabled for a user (DisabledComponentStore, the rule table). */
object ComponentBlacklist {
    /**
     * Whether the component [name] of [packageName], of the kind [type] ('a' activity, 's' service, 'b' receiver,
     * 'c' provider), or its process, is disabled in space [userId].
     */
    @JvmOverloads
    fun isBlocked(userId: Int, packageName: String, processName: String?, name: String, type: Char = 'c') =
        name in DisabledComponentStore.disabledComponents(packageName, userId, type.code) ||
                processName in DisabledComponentStore.disabledComponents(packageName, userId, 'p'.code)

    fun isBlocked(userId: Int, info: ComponentInfo, type: Char) = isBlocked(userId, info.packageName, info.processName, info.name, type)
}
