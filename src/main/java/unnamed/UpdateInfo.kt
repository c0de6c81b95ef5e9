package unnamed

/** A newer version offered by the backend's update check. */
data class UpdateInfo(val versionCode: Long, val versionName: String, val url: String)
