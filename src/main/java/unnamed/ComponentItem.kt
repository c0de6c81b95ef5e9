package unnamed

/** A component (or process) of an app in a space; [disabled]: switched off in that space. */
data class ComponentItem(val componentName: String, val disabled: Boolean)
