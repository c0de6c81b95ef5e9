package unnamed

import android.app.PropertyInvalidatedCache
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IInterface
import android.app.ActivityThread
import com.zenvolix.lib.FCore
import com.zenvolix.lib.VirtualApplicationInfoCache
import com.zenvolix.lib.VirtualPackageInfoCache
import com.zenvolix.lib.system.server.DaemonService

/** The engine's start, run off the main thread by FCore's init. */
class CoreInitializer private constructor() {

    fun initialize() {
        val context = FCore.context
        // Only the server process starts the system server and the daemon. Every process still
        // replaces the caches below.
        if (FCore.isServer()) {
            // reaching the system provider creates it, and its onCreate starts the system server
            FCore.get().getService("activity_manager")
            context.startService(Intent(context, DaemonService::class.java))
        }
        // The caches live in hidden static fields. If the fields are missing or can't be set, the
        // failure is logged and start goes on.
        runCatching {
            val pms = ActivityThread.getPackageManager() as IInterface
            replaceCache("sApplicationInfoCache", VirtualApplicationInfoCache(pms))
            replaceCache("sPackageInfoCache", VirtualPackageInfoCache(pms))
        }.onFailure { LogUtil.logWarning(TAG, "package manager caches not replaced", it) }
    }

    /** Puts the engine's cache in place of the host's static PackageManager cache, so virtual packages answer from the engine. */
    private fun replaceCache(name: String, cache: PropertyInvalidatedCache<Any, Any>) {
        // The fields are static, hence the null target.
        PackageManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, cache)
    }

    companion object {
        private const val TAG = "CoreInitializer"

        val current = CoreInitializer()
    }
}
