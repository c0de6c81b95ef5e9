package unnamed

import com.zenvolix.lib.system.binder.FInvocationHandler.UserSpace
import com.zenvolix.lib.system.proxy.FIBluetoothManager
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/** Calls of a virtual app into the system's IBluetooth: getName answers as FIBluetoothManager's hook, the rest go through. */
class BluetoothAdapterHandler(private val userSpace: UserSpace) : InvocationHandler {
    override fun invoke(bluetooth: Any, method: Method, args: Array<Any?>?): Any? {
        val callArgs = args ?: arrayOf()
        if (method.name != "getName") return method.invoke(bluetooth, *callArgs)
        val callBack = object : HookCallBack {
            override fun getResult(userSpace: UserSpace?, method: Method, args: Array<Any?>?): Any? =
                method.invoke(bluetooth, *(args ?: arrayOf()))

            override fun getClientResult(userSpace: UserSpace?, method: Method, args: Array<Any?>?): Any? =
                getResult(userSpace, method, args)

            override fun getResultAndReplace(userSpace: UserSpace?, method: Method, args: Array<Any?>?): Any? =
                getResult(userSpace, method, args)
        }
        return FIBluetoothManager.GetName().hook(userSpace, method, callArgs, callBack)
    }
}
