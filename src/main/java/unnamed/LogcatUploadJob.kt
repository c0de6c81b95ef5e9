/*
 * Packs up to eleven exported crash files into a timestamped zip in the external tmp folder,
 * uploads it through DeviceLogApi and, when showResult is set, toasts the outcome on the main
 * thread. After a successful upload the packed entries are removed from the crash folder, with
 * isLink keeping deletion from following symbolic links. The finally block deletes the zip and
 * resets AppRepository.uploading, even on early returns.
 */
package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import space.dualmeta32.R

class LogcatUploadJob(private val showResult: Boolean) {
    suspend fun upload() {
        val logDir = AppContextHolder.context.getExternalFilesDir("tmp")
        val zipFile = File(logDir, "logcat-" + System.currentTimeMillis() + ".zip")
        try {
            val historyCrash = AppContextHolder.context.getExternalFilesDir("CrashExport") ?:
                return
            val packed = ArrayList<String>()
            ZipOutputStream(FileOutputStream(zipFile)).use { zip -> zip.run {
                val files = historyCrash.listFiles()
                if (files == null || files.isEmpty()) {
                    // This returns from upload itself, not just the lambda, so an empty folder
                    // uploads nothing; finally still runs.
                    return
                }
                // Only the first 11 crash files are packed
                files.forEachIndexed { index, file ->
                    if (index > 10) return@forEachIndexed
                    putNextEntry(ZipEntry(file.name))
                    FileInputStream(file).use { it.copyTo(this) }
                    packed += file.name
                }
                // Closing here writes the zip's end records before the file is handed to the
                // upload.
                close()
            } }
            val result = DeviceLogApi.upload(zipFile)
            if (showResult) {
                withContext(Dispatchers.Main) {
                    if (result.success()) {
                        Toaster.show(AppResources.getString(R.string.upload_success))
                    } else {
                        Toaster.show(AppResources.getString(R.string.upload_error))
                    }
                }
            }
            if (!result.success()) {
                return
            }
            // Clear the uploaded crash files, without following symbolic links
            historyCrash.absoluteFile.run {
                if (isDirectory && !isLink(this)) {
                    // Only packed names are deleted; directory entries lose their direct children
                    // first, because File.delete fails on a non-empty directory.
                    list()?.forEach { subPath ->
                        if (subPath !in packed) return@forEach
                        val sub = File(this, subPath)
                        if (sub.isDirectory && !isLink(sub)) {
                            sub.list()?.forEach { deleteSubPath ->
                                val deleteSub = File(sub, deleteSubPath)
                                FileUtils.delete(deleteSub)
                            }
                        }
                        sub.delete()
                    }
                }
                // Removes the folder only if it is now empty; with 12 crash files, the unpacked
                // twelfth keeps it.
                delete()
            }
        } catch (e: Exception) {
            if (showResult) {
                withContext(Dispatchers.Main) {
                    Toaster.show(AppResources.getString(R.string.upload_error))
                }
            }
        } finally {
            zipFile.delete()
            AppRepository.uploading.set(false)
        }
    }

    // True when the canonical path differs from the absolute one, i.e. dir is a symbolic link
    private fun isLink(dir: File) = try {
        var parentDir = dir
        parentDir.parentFile?.run {
            // Rebuilding from the canonical parent leaves only the final name's own link to show;
            // for /a/b linking to /c, canonical /c differs from absolute /a/b.
            parentDir = File(this.canonicalFile, dir.name)
        }
        parentDir.canonicalFile != parentDir.absoluteFile
    } catch (e: Exception) {
        false
    }

}
