package unnamed

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/**
 * Wraps a binder of an interface ([descriptor]) so that calls through it go to
 * `callBack.invoke(realInterface, method, args)`: `asInterface(this)` gives that proxy, and
 * transactions reach it through the generated stub. [stubClass] holds `asInterface` (default `<descriptor>$Stub`).
 */
class ClientBinder(
    private val binder: IBinder,
    private val descriptor: String? = binder.interfaceDescriptor,
    stubClass: String? = null,
    private val callBack: InvocationHandler
) : BinderProxyBase() {

    /** Java form of the default arguments: bit 2 of [mask] = default descriptor, bit 4 = default stub class. */
    constructor(binder: IBinder, descriptor: String?, stubClass: String?, callBack: InvocationHandler, mask: Int) :
            this(binder, if (mask and 2 != 0) binder.interfaceDescriptor else descriptor, if (mask and 4 != 0) null else stubClass, callBack)

    private val real: Any by lazy {
        Class.forName(stubClass ?: "$descriptor\$Stub").getMethod("asInterface", IBinder::class.java).invoke(null, binder)!!
    }

    private val proxy: IInterface by lazy {
        val iface = Class.forName(descriptor!!)
        Proxy.newProxyInstance(iface.classLoader, arrayOf(iface)) { _, method, args ->
            if (method.name == "asBinder") this else callBack.invoke(real, method, args)
        } as IInterface
    }

    private val localStub by lazy {
        runCatching {
            createLocalBinder(descriptor).also {
                it.javaClass.getDeclaredMethod("setRealInterface", Class.forName(descriptor!!)).invoke(it, proxy)
            }
        }.getOrNull()
    }

    override fun queryLocalInterface(descriptor: String): IInterface? = if (descriptor == this.descriptor) proxy else null

    override fun getInterfaceDescriptor(): String? = descriptor

    override fun isBinderAlive() = binder.isBinderAlive

    override fun pingBinder() = binder.pingBinder()

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean =
        localStub?.transact(code, data, reply, flags) ?: binder.transact(code, data, reply, flags)
}
