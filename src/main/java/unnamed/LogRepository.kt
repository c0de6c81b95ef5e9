package unnamed

import androidx.preference.PreferenceManager

/** Crash log uploads: one at a time, and by themselves only while the "auto_upload_log" setting is on. */
object LogRepository {
    suspend fun uploadLogcat(showResult: Boolean) {
        // An upload the user asked for (showResult) ignores the setting, which defaults to on.
        if (!showResult && !PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
                .getBoolean("auto_upload_log", true)) return
        // compareAndSet lets only one upload start. LogcatUploadJob clears the flag.
        if (!AppRepository.uploading.compareAndSet(false, true)) return
        LogcatUploadJob(showResult).upload()
    }
}
