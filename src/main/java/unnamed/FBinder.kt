/*
 * Routes binder transactions for one service: onTransact sends each call either to a lazily built
 * local proxy binder, backed by a dynamic Proxy over the AIDL interface whose ProxyHandler
 * combines the real and client interfaces, or straight to clientBinder when that proxy cannot be
 * built. Dump, ping, death links and the descriptor are answered by realBinder. Before dispatch
 * the calling identity is rewritten and the transaction code is stored in a thread-local that the
 * finally block always clears.
 */
package unnamed

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.SharedMemory
import android.util.Pair
import com.zenvolix.lib.FCore
import com.zenvolix.lib.utils.compat.BuildCompat
import unnamed.LogUtil.logError
import unnamed.LogUtil.report
import java.io.FileDescriptor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.lang.reflect.UndeclaredThrowableException
import java.util.Collections

class FBinder(
    private val realBinder: IBinder,
    private val clientBinder: IBinder,
    private val serviceName: String?,
    private val interfaceClassName: String?
) : BinderProxyBase() {

    companion object {
        /**
         * Holds the code of the transaction running on this thread; removing it in finally keeps a
         * pooled binder thread from carrying a stale code into a later call.
         */
        val transactionCode = ThreadLocal<Int>()
        /**
         * Keys of the form "interfaceClassName-code" that no longer use the shared-memory reply
         * path; the set is shared by all instances and synchronized because binder threads run
         * concurrently.
         */
        var sentDisableKeys: MutableSet<String> = Collections.synchronizedSet(HashSet())
    }

    private val proxyBinder = lazy<Binder> { createLocalBinder(serviceName) }

    fun getProxyBinder(): Binder {
        return proxyBinder.value
    }

    /**
     * Null when either binder yields no interface for serviceName; the !! below then throws, and
     * the catch turns that into a null proxyInterface.
     */
    private val interfaceProxy = lazy {
        val real = realBinder.findInterface(serviceName)
        if (real != null) {
            clientBinder.findInterface(serviceName)?.let {
                ProxyHandler(real, it)
            }
        } else null
    }

    // 创建失败时值为 null
    private val proxyInterface = lazy<Any?> {
        if (serviceName == null) {
            null
        } else {
            try {
                val clsAIDL =
                    Class.forName(interfaceClassName ?: return@lazy null)
                (Proxy.newProxyInstance(
                    clsAIDL.classLoader,
                    arrayOf(clsAIDL),
                    interfaceProxy.value!!
                ) as IInterface)
                    .also {
                        // setRealInterface is found by reflection on the proxy binder's runtime
                        // class and handed the dynamic proxy, so calls into the proxy binder reach
                        // ProxyHandler.
                        getProxyBinder()
                            .javaClass.getDeclaredMethod("setRealInterface", clsAIDL)
                            .invoke(getProxyBinder(), it)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    init {
        @Suppress("DEPRECATION")
        try {
            // When FIManager has an entry for serviceName, a new instance is registered under the
            // (realBinder, clientBinder) pair; failures are only printed, so construction still
            // succeeds.
            FIManager[serviceName]?.let {
                FIManager.proxies[Pair.create(realBinder, clientBinder)] =
                    it.newInstance() as FIManager
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Returning null means callers never receive an in-process interface and must go through
     * transact.
     */
    override fun queryLocalInterface(descriptor: String): IInterface? = null

    override fun dump(fd: FileDescriptor, ss: Array<String>?) {
        realBinder.dump(fd, ss)
    }

    override fun dumpAsync(fd: FileDescriptor, ss: Array<String>?) {
        realBinder.dumpAsync(fd, ss)
    }

    override fun getInterfaceDescriptor(): String? {
        return realBinder.interfaceDescriptor
    }

    override fun isBinderAlive(): Boolean {
        return realBinder.isBinderAlive
    }

    override fun pingBinder(): Boolean {
        return realBinder.pingBinder()
    }

    override fun linkToDeath(recipient: IBinder.DeathRecipient, flags: Int) {
        realBinder.linkToDeath(recipient, flags)
    }

    override fun unlinkToDeath(recipient: IBinder.DeathRecipient, flags: Int): Boolean {
        return realBinder.unlinkToDeath(recipient, flags)
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        try {
            val callingPid = callingPid()
            // The proxy path needs both lazies to be non-null; otherwise the call passes through
            // to clientBinder unchanged.
            return if (proxyInterface.value != null && interfaceProxy.value != null) {
                val hostUid = if (FCore.get().isVirtualUid()) {
                    BinderProxyBase.findProcess(callingPid).uid
                } else {
                    FCore.getHostUid()
                }
                // The identity token packs the uid into the high 32 bits and the pid into the low
                // bits, e.g. uid 10123 and pid 4567 give (10123 shl 32) or 4567.
                val newCallingUid =
                    hostUid.toLong().shl(32) or callingPid.toLong()
                Binder.restoreCallingIdentity(newCallingUid)
                transactionCode.set(code)
                val sendKey = "$interfaceClassName-$code"
                if (
                    reply != null
                    && interfaceClassName == "disable"
                    && sendKey !in sentDisableKeys
                    && BuildCompat.isOreo()
                ) {
                    val sendBackReply: Parcel = Parcel.obtain()
                    val handled = getProxyBinder().transact(code, data, sendBackReply, flags)
                    runCatching {
                        val byteArray = sendBackReply.marshall()
                        if (!byteArray.isNullOrEmpty()) {
                            // A reply under 500 bytes records its key, so later calls with this
                            // code take the direct path; larger replies keep using shared memory.
                            if (byteArray.size < 500) {
                                sentDisableKeys.add(sendKey)
                            }
                            // 使用 SharedMemory 传递回复数据
                            SharedMemory.create(interfaceClassName, byteArray.size)
                                .apply {
                                    val buffer = mapReadWrite()
                                    buffer.put(byteArray, 0, byteArray.size)

                                    // The reply then holds the int 78901 followed by the parcelled
                                    // SharedMemory, rewound to position 0.
                                    reply.writeInt(78901)
                                    writeToParcel(reply, 0)
                                    reply.setDataPosition(0)
                                    SharedMemory.unmap(buffer)
                                    close()
                                }
                        }
                        sendBackReply.recycle()
                    }.exceptionOrNull()?.let {
                        sentDisableKeys.add(sendKey)
                        reply.setDataSize(0)
                        reply.appendFrom(sendBackReply, 0, sendBackReply.dataSize())
                        sendBackReply.recycle()
                        handled
                    } ?: handled
                } else {
                    getProxyBinder().transact(code, data, reply, flags)
                }
            } else {
                clientBinder.transact(code, data, reply, flags)
            }
        } catch (e: Throwable) {
            logError("FBinder", "Server onTransact exception")
            e.report()
            if (e.cause != null) {
                var cause = e.cause!!
                // Strips reflection wrapper layers so the SecurityException carries the underlying
                // cause, stopping at a wrapper that has no cause.
                while (cause is InvocationTargetException || cause is UndeclaredThrowableException) {
                    cause = cause.cause ?: break
                }
                if (reply != null) {
                    reply.writeException(SecurityException(cause))
                }
            } else {
                if (reply != null) {
                    reply.writeException(SecurityException(e.cause))
                }
            }
        } finally {
            transactionCode.remove()
        }
        // Also reached after an exception, whose failure is passed back to the caller inside the
        // reply.
        return true
    }

}
