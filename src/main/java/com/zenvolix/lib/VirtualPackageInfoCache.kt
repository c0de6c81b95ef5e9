/*
 * Caches package-info lookups in a property-invalidated cache of up to 32 entries. On a miss,
 * recompute reads the package name, flags and user id from the platform query object through a
 * reflection mirror chosen by BuildCompat.isT. If the app registry reports the package as
 * installed, the registry's package manager answers; otherwise the wrapped package-manager
 * interface mPms does. The cache watches the same property key as VirtualApplicationInfoCache, so
 * invalidating that key clears both caches.
 */
package com.zenvolix.lib

import android.app.PropertyInvalidatedCache
import android.os.IInterface
import android.os.RemoteException
import com.zenvolix.lib.utils.compat.BuildCompat
import com.zenvolix.mirror.android.content.pm.IPackageManagerContext
import com.zenvolix.mirror.android.content.pm.IPackageManagerTContext
import com.zenvolix.mirror.android.content.pm.PackageManagerPackageInfoQueryContext
import com.zenvolix.mirror.android.content.pm.PackageManagerPackageInfoQueryTContext
import top.niunaijun.blackreflection.BlackReflection
import unnamed.AppRegistry

class VirtualPackageInfoCache(private val mPms: IInterface) :
    PropertyInvalidatedCache<Any, Any>(32, "cache_key.package_info") {
    /**
     * PropertyInvalidatedCache calls this for a query that has no valid entry. Whatever it
     * returns, from either source and including null, is what gets cached.
     */
    @Throws(RemoteException::class)
    override fun recompute(query: Any): Any? {
        return when {
            BuildCompat.isT -> {
                val mRealQuery =
                    BlackReflection.create(
                        PackageManagerPackageInfoQueryTContext::class.java,
                        query,
                        false
                    )
                val packageName = mRealQuery.packageName()
                if (AppRegistry.Registry.appManager().isPackageInstalled(packageName)) {
                    // The registry takes Int flags, so the flags are narrowed and their high bits
                    // are lost: 0x1_0000_0001 becomes 1.
                    return AppRegistry.Registry.packageManager().getPackageInfo(
                        packageName,
                        mRealQuery.flags().toLong().toInt(),
                        mRealQuery.userId().toInt()
                    )
                }
                val mirrorIPackageManagerT =
                    BlackReflection.create(IPackageManagerTContext::class.java, mPms, false)
                // On T the mirrored framework call takes flags as a long, so they pass through
                // without narrowing.
                return mirrorIPackageManagerT.getPackageInfo(
                    packageName,
                    mRealQuery.flags().toLong(),
                    mRealQuery.userId().toInt()
                )
            }

            else -> {
                val mRealQuery =
                    BlackReflection.create(
                        PackageManagerPackageInfoQueryContext::class.java,
                        query,
                        false
                    )
                val packageName = mRealQuery.packageName()
                if (AppRegistry.Registry.appManager().isPackageInstalled(packageName)) {
                    return AppRegistry.Registry.packageManager().getPackageInfo(
                        packageName,
                        mRealQuery.flags(),
                        mRealQuery.userId().toInt()
                    )
                }
                val mirrorIPackageManager =
                    BlackReflection.create(
                        IPackageManagerContext::class.java, mPms, false
                    )
                // Before T the mirrored framework call takes Int flags and an Int user id, so both
                // are converted.
                return mirrorIPackageManager.getPackageInfo(
                    packageName,
                    mRealQuery.flags().toInt(),
                    mRealQuery.userId().toInt()
                )
            }
        }
    }

}
