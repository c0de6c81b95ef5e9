package unnamed

/** The events of the install screen, posted into [BoxInstallViewModel.event]. */
sealed class InstallEvent {
    /** There is nothing to install. */
    object Empty : InstallEvent()

    /** The source can't be installed (a bad APK): nothing is installed. */
    class Error(val msg: String) : InstallEvent()

    /** Each app's result in each chosen space so far; [done] once all ran. */
    class Progress(val results: List<InstallResult>, val done: Boolean) : InstallEvent()
}
