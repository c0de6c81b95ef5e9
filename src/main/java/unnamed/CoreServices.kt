package unnamed

import android.content.Intent

/** The engine's calls into the virtual activity manager for launching and preloading apps. */
object CoreServices {
    fun instance() = this

    fun launchIntent(intent: Intent, userId: Int) = AmsHolder.get().launchIntent(intent, userId)

    /** Starts the app's process record, as a launch would, without an activity. */
    fun preloadApplication(packageName: String, processName: String, userId: Int) {
        AmsHolder.get().getAppConfig(packageName, processName, userId)
    }
}
