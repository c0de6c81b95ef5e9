/*
 * Records a shared user as a name and an integer id, parcels both, and keeps a process-wide
 * registry that maps names to settings. readSettings reads the whole settings file into a Parcel
 * and reads a map from it. It then swaps the registry's contents while holding the registry's
 * monitor, so readers that lock it never see a half-filled map. An error before the swap leaves
 * the registry unchanged and deletes the file.
 */
package com.zenvolix.lib.system.server.pm

import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.io.FileInputStream
import java.util.HashMap
import unnamed.BoxEnvironment
import unnamed.FileUtils

class SharedUserSetting(var name: String?) : Parcelable{
    var userId = 0

    /**
     * Reads the name, then the id, in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(parcel.readString()) {
        userId = parcel.readInt()
    }

    override fun toString(): String {
        val sb = StringBuilder(128)
        sb.append("SharedUserSetting{")
        // The identity hash tells apart instances with the same name and id, such as two copies
        // read from one parcel.
        sb.append(Integer.toHexString(System.identityHashCode(this)))
        sb.append(' ')
        sb.append(name)
        sb.append('/')
        sb.append(userId)
        sb.append('}')
        return sb.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(userId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SharedUserSetting> {
            override fun createFromParcel(parcel: Parcel): SharedUserSetting {
                return SharedUserSetting(parcel)
            }

            override fun newArray(size: Int): Array<SharedUserSetting?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val registry: MutableMap<String, com.zenvolix.lib.system.server.pm.SharedUserSetting> = HashMap()
        @JvmField
        val EMPTY: com.zenvolix.lib.system.server.pm.SharedUserSetting? = null

        @JvmStatic
        fun readSettings() {
            // Taken from the platform pool, so the finally block recycles it on every path.
            val parcel = Parcel.obtain()
            try {
                val file = BoxEnvironment.getSharedUserSettingFile()
                val stream = FileInputStream(file)
                // The stream is closed even when reading throws; an error from close is ignored,
                // so bytes already read are still used.
                val data = try {
                    stream.readBytes()
                } finally {
                    try {
                        stream.close()
                    } catch (e: Exception) {
                    }
                }
                parcel.unmarshall(data, 0, data.size)
                // unmarshall leaves the position at the end of the data, so it must be reset
                // before reading.
                parcel.setDataPosition(0)
                // The class loader lets the map's SharedUserSetting values be rebuilt through
                // CREATOR.
                val map = parcel.readHashMap(SharedUserSetting::class.java.classLoader)
                        as HashMap<String, SharedUserSetting>
                synchronized(registry) {
                    registry.clear()
                    registry.putAll(map)
                }
            } catch (e: Exception) {
                // Unreadable settings: clear out and remove the file
                val file = BoxEnvironment.getSharedUserSettingFile()
                // A real directory is emptied first because File.delete fails on a non-empty
                // directory; a symlinked directory is only unlinked, so the files in its target
                // stay.
                if (file.isDirectory && !isSymlink(file))
                    file.listFiles()?.forEach { FileUtils.delete(it) }
                file.delete()
            } finally {
                parcel.recycle()
            }
        }

        /**
         * Canonicalizes the parent first so that links higher up the path are ignored. The file
         * counts as a link when its canonical path still differs from its absolute path. For
         * example, if /a/b points to /c, the canonical path /c differs from /a/b, so the result is
         * true. I/O errors give false.
         */
        private fun isSymlink(file: File): Boolean {
            return try {
                val fileInCanonicalDir = if (file.parent == null) {
                    file
                } else {
                    File(file.parentFile.canonicalFile, file.name)
                }
                fileInCanonicalDir.canonicalFile != fileInCanonicalDir.absoluteFile
            } catch (e: Exception) {
                false
            }
        }
    }
}
