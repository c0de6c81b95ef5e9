package com.zenvolix.lib

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Process
import android.os.UserHandle
import com.zenvolix.lib.common.FMessageResult
import com.zenvolix.lib.system.FSystemProvider
import java.io.File
import unnamed.AmsHolder
import unnamed.AppDataManager
import unnamed.AppRegistry
import unnamed.UserInfo
import unnamed.doAsync

/**
 * The engine's entry: its host, its spaces and their apps, launching and stopping them, their data, and the
 * settings the screens store (app settings in the default preferences, per-app features in [FEATURES]).
 */
class FCore private constructor() {
    /**
     * Set only by init. Reading it before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set
    val mHandler by lazy { Handler(Looper.getMainLooper()) }

    val hostPackageName: String get() = context.packageName
    val packageManager get() = context.packageManager
    /**
     * versionName can be null, in which case "0" is returned.
     */
    val version: String get() = packageManager.getPackageInfo(hostPackageName, 0).versionName ?: "0"

    /** The guest's package is the host's own (the engine runs in the app's package, not in a companion one). */
    val isSamePkg get() = hostPackageName == context.applicationInfo.packageName

    /** Starts the engine: call once from the Application's onCreate. */
    fun init(context: Context) {
        // The application context keeps the singleton from holding on to an activity. The given
        // context is used only when that is null.
        this.context = context.applicationContext ?: context
        // init returns before FCoreInitClosure has run.
        doAsync(FCoreInitClosure)
    }

    /** Whether this process runs a virtual app (a proxy process named by FManifest), not the host itself. */
    fun isVirtualUid() = Application.getProcessName()?.contains(":sc") == true

    fun getService(name: String): IBinder? =
        FSystemProvider.callSystemProvider("fv_service", Bundle().apply { putString("fv_service", name) })
            ?.getBinder("fv_service")

    fun getUsers(): List<UserInfo> = AppRegistry.get().getUsers()

    fun createUser(): UserInfo = AppRegistry.get().createUser()

    fun setUserName(userId: Int, name: String) = AppRegistry.get().setUserName(userId, name)

    fun installPackageAsUser(packageName: String, userId: Int): FMessageResult =
        AppRegistry.get().installPackageAsUser(packageName, userId)

    fun installPackageAsUser(apk: File, userId: Int): FMessageResult = AppRegistry.get().installPackageAsUser(apk, userId)

    fun uninstallPackageAsUser(packageName: String, userId: Int) {
        // The package is stopped first so that none of its processes keep running while the
        // space's copy is removed.
        AmsHolder.get().forceStopPackage(packageName, userId)
        AppRegistry.get().uninstallPackageAsUser(packageName, userId)
    }

    fun isInstalled(packageName: String?, userId: Int) = AppRegistry.get().isInstalled(packageName, userId)

    fun getPackageInfo(packageName: String?, flags: Int, userId: Int): PackageInfo? =
        AppRegistry.get().getPackageInfo(packageName, flags, userId)

    fun getApplicationInfo(packageName: String?, flags: Int, userId: Int): ApplicationInfo? =
        AppRegistry.get().getApplicationInfo(packageName, flags, userId)

    fun getInstalledPackages(flags: Int, userId: Int) = AppRegistry.get().getInstalledPackages(flags, userId)

    fun getInstalledApplications(flags: Int, userId: Int) = AppRegistry.get().getInstalledApplications(flags, userId)

    /** Launches the app's launcher activity in space [userId]; throws when the space has no such app. */
    fun launchApk(packageName: String, userId: Int) {
        // setPackage limits resolution to this app, and the lookup is made in space userId.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName)
        val info = AmsHolder.get().resolveActivity(launcher, null, userId)
            ?: throw IllegalArgumentException("$packageName has no launcher activity in space $userId")
        // The class is fixed to the resolved activity so the launch does not resolve again.
        // NEW_TASK starts it in its own task.
        launcher.setClassName(packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // This returns before the app starts, so failures during the launch do not reach this
        // caller.
        doAsync(FCoreLaunchIntentClosure(launcher, userId))
    }

    fun preloadApplication(packageName: String, processName: String, userId: Int, callback: Runnable?) {
        doAsync(FCorePreloadApplicationAsyncClosure(packageName, processName, userId, callback, this))
    }

    fun stopAllPackages() = AmsHolder.get().stopAllPackages()

    fun exportAppData(userId: Int, packageName: String, file: File): FMessageResult =
        AppDataManager.getInstance().exportAppData(userId, packageName, file.absolutePath)

    /**
     * This is the file the settings screen writes: the default SharedPreferences are named
     * "<package>_preferences".
     */
    private val settings get() = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    private val features get() = context.getSharedPreferences(FEATURES, Context.MODE_PRIVATE)
    /**
     * For example, user 0, "com.example" and "task_prefix" give "0/com.example/task_prefix". A
     * null package gives the segment "null".
     */
    private fun key(userId: Int, packageName: String?, name: String) = "$userId/$packageName/$name"

    val isAutoForeground get() = settings.getBoolean("auto_foreground", false)
    /**
     * An empty string (the screen's default) counts as unset, the same as no value.
     */
    val customForegroundTitle get() = settings.getString("foreground_title", null)?.ifEmpty { null }
    val customForegroundDesc get() = settings.getString("foreground_desc", null)?.ifEmpty { null }

    /**
     * Defaults to true for apps never set. processName is not part of the key, so all processes of
     * an app share the value.
     */
    fun allowSystemInteraction(userId: Int, packageName: String?, processName: String?) =
        features.getBoolean(key(userId, packageName, "allow_system_interaction"), true)

    fun setAllowSystemInteraction(userId: Int, packageName: String, allow: Boolean) =
        features.edit().putBoolean(key(userId, packageName, "allow_system_interaction"), allow).apply()

    /**
     * Defaults to false for apps never set.
     */
    fun allowSecurityKeyboard(userId: Int, packageName: String?) =
        features.getBoolean(key(userId, packageName, "allow_security_keyboard"), false)

    fun setAllowSecurityKeyboard(userId: Int, packageName: String, allow: Boolean) =
        features.edit().putBoolean(key(userId, packageName, "allow_security_keyboard"), allow).apply()

    fun getSpaceTaskDescriptionPrefix(userId: Int, packageName: String?, processName: String?): String =
        features.getString(key(userId, packageName, "task_prefix"), null) ?: ""

    /**
     * Writing null removes the key, after which the getter returns "".
     */
    fun setSpaceTaskDescriptionPrefix(userId: Int, packageName: String, prefix: String?) =
        features.edit().putString(key(userId, packageName, "task_prefix"), prefix).apply()

    companion object {
        /** SharedPreferences of the per-app feature settings, keys "<userId>/<package>/<name>". */
        const val FEATURES = "fv_features"

        private val instance = FCore()

        @JvmStatic
        fun get() = instance

        @JvmStatic
        val hostPkg: String get() = instance.hostPackageName

        val context: Context get() = instance.context

        /** Whether this process is the host's, where the engine's services run. */
        @JvmStatic
        fun isServer() = !instance.isVirtualUid()

        @JvmStatic
        fun isDebug() = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

        @JvmStatic
        fun getHostUid() = Process.myUid()

        @JvmStatic
        fun getHostUserId() = UserHandle.myUserId()
    }
}
