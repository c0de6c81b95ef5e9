package unnamed

/** The components the package-manager screen disabled for a user (DisabledComponentStore, the rule table). */
object ComponentBlacklist {
    /** Whether the provider [name] of [packageName], or its process, is disabled in space [userId]. */
    fun isBlocked(userId: Int, packageName: String, processName: String?, name: String) =
        name in DisabledComponentStore.disabledComponents(packageName, userId, 'c'.code) ||
                processName in DisabledComponentStore.disabledComponents(packageName, userId, 'p'.code)
}
