package unnamed

import android.os.IInterface
import android.util.Pair
import com.zenvolix.lib.system.binder.FInvocationHandler
import java.lang.reflect.Method

/**
 * The calls of a swapped service interface: they go through the [ServiceProxy] registered for the
 * (real, client) binder pair; [real] is the system service, [client] the binder the app holds.
 */
class ProxyHandler(private val real: IInterface, private val client: IInterface) : FInvocationHandler() {

    override fun invoke(userSpace: UserSpace, method: Method, args: Array<Any?>?): Any? {
        val proxy = ServiceProxy.proxies[Pair.create(real.asBinder(), client.asBinder())]
            ?: return getClientResult(userSpace, method, args)
        return proxy.call(userSpace, method, args, this)
    }

    override fun getResult(userSpace: UserSpace, method: Method, args: Array<Any?>?): Any? =
        method.invoke(real, *(args ?: arrayOf()))

    override fun getClientResult(userSpace: UserSpace, method: Method, args: Array<Any?>?): Any? =
        method.invoke(client, *(args ?: arrayOf()))

    override fun getResultAndReplace(userSpace: UserSpace, method: Method, args: Array<Any?>?): Any? {
        replaceAppPkg(userSpace, args)
        replaceUid(userSpace, args)
        return getResult(userSpace, method, args)
    }
}
