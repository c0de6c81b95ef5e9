package unnamed

/** The state of an app-data export or import, shown by the screen that started it. */
sealed class ImportState

object Loading : ImportState()

data class ImportSuccess(val msg: String) : ImportState()

data class ImportError(val msg: String) : ImportState()
