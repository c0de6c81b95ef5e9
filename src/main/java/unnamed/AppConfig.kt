package unnamed

/** The app's configuration served by the backend: the index page, and 1 when crash logs may not be uploaded by themselves. */
data class AppConfig(val indexUrl: String?, val disableAutoUploadLog: Int)
