package unnamed

import android.content.Context
import com.zenvolix.lib.FCore
import java.io.File

/** Where the engine keeps its files: system records, copied APKs, and each space's app data. */
object BoxEnvironment {
    private val root by lazy { FCore.context.getDir("fv", Context.MODE_PRIVATE) }
    private val externalRoot by lazy { File(FCore.context.getExternalFilesDir(null) ?: root, "fv") }

    private val systemDir get() = File(root, "system")

    fun getPrivateDir(packageName: String, userId: Int) = File(root, "data/user/$userId/$packageName")

    fun getExternalDir(packageName: String, userId: Int) = File(externalRoot, "$userId/Android/data/$packageName")

    /** The APK of a package installed from a file. */
    fun getAppFile(packageName: String) = File(root, "app/$packageName/base.apk")

    /** A space's package records. */
    fun getPackagesFile(userId: Int) = File(systemDir, "users/$userId/packages.conf")

    fun getUsersFile() = File(systemDir, "users.conf")

    fun getSharedUserSettingFile() = File(systemDir, "shared-user.conf")

    fun getAccountsFile() = File(systemDir, "accounts.conf")
}
