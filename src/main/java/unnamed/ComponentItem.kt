package unnamed

/** A component (or process) of an app in a space; [mismatch] = disabled there. */
data class ComponentItem(val componentName: String, val mismatch: Boolean)
