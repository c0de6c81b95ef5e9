package unnamed

/** The text of this string resource, from the application context. */
fun Int.getString(): String = AppContextHolder.context.getString(this)
