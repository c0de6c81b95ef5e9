package unnamed

/** A permission the app requests, and whether it is granted in the app's space. */
data class PermissionState(val name: String, val granted: Boolean)
