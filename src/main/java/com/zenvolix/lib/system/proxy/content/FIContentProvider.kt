package com.zenvolix.lib.system.proxy.content

import android.content.AttributionSource
import android.content.pm.ProviderInfo
import android.os.IBinder
import com.zenvolix.lib.FCore
import unnamed.ClientBinder

/** Content providers that virtual apps reach: their calls go under the host's package and uid. */
object FIContentProvider {

    /** A binder of [provider] whose calls carry the host's identity; a virtual app's own provider keeps its calls. */
    @JvmStatic
    fun getProxy(provider: IBinder, info: ProviderInfo, isSystem: Boolean): IBinder =
        ClientBinder(provider, "android.content.IContentProvider", "android.content.ContentProviderNative") { real, method, args ->
            // the calling package: first argument before S, an AttributionSource from S on
            if (isSystem && args != null && args.isNotEmpty()) when (val first = args[0]) {
                is String -> args[0] = FCore.hostPkg
                is AttributionSource -> fixAttributionSourceState(first, FCore.getHostUid())
            }
            // args was changed in place above, so the real provider receives the host's package.
            // Null args become an empty vararg for methods without parameters.
            method.invoke(real, *(args ?: arrayOf()))
        }

    /** Puts the host's uid and package into an AttributionSource. */
    @JvmStatic
    fun fixAttributionSourceState(source: Any, uid: Int) {
        (source as AttributionSource).asState().apply {
            this.uid = uid
            packageName = FCore.hostPkg
        }
    }

    /** getProviderName of the generated IContentProvider stubs. */
    @JvmStatic
    fun getProviderName(stub: Any): String = stub.javaClass.name
}
