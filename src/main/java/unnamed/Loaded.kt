package unnamed

/** The loaded component list of the package-manager screen. */
data class Loaded(val items: List<ComponentItem>)
