package unnamed

/** The app's resources, from the application context. */
object AppResources {
    fun getString(id: Int): String = AppContextHolder.context.getString(id)
}
