package unnamed

import java.util.concurrent.atomic.AtomicReference

/** The last configuration loaded from the backend (null until one loaded). */
object AppConfigHolder {
    @JvmField
    val config = AtomicReference<AppConfig?>()
}
