package unnamed

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

/** Base of the binders that stand in for a service binder: FBinder, ClientBinder. */
abstract class BinderProxyBase : Binder() {

    fun callingPid() = Binder.getCallingPid()

    /** The generated local stub of a service interface (ServiceStubGenerator), forwarding to setRealInterface. */
    fun createLocalBinder(interfaceName: String?): Binder {
        val name = "com.zenvolix.lib.generate." + interfaceName!!.replace('.', '_')
        val cls = StubCache.cache.getOrPut(name) { ServiceStubGenerator.classLoader.loadClass(name) }
        return cls.getDeclaredConstructor().newInstance() as Binder
    }

    companion object {
        /** The virtual process of a pid; the host's own when it runs none. */
        fun findProcess(pid: Int): ProcessRecord = AmsHolder.get().findProcess(pid) ?: ProcessRecord.host(pid)
    }
}

/** The interface of this binder through `<name>$Stub.asInterface`, or null. */
fun IBinder.findInterface(interfaceName: String?): IInterface? = runCatching {
    Class.forName("$interfaceName\$Stub").getMethod("asInterface", IBinder::class.java).invoke(null, this) as IInterface?
}.getOrNull()

/** Whether a (marshalled) byte array is missing or empty. */
fun ByteArray?.isNullOrEmpty() = this == null || isEmpty()
