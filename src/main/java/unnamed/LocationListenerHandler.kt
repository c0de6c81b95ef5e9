package unnamed

import com.zenvolix.lib.system.binder.FInvocationHandler.UserSpace
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/** Calls into a virtual app's ILocationListener: new fixes are replaced by the app's set location. */
class LocationListenerHandler(private val userSpace: UserSpace) : InvocationHandler {
    override fun invoke(listener: Any, method: Method, args: Array<Any?>?): Any? {
        val callArgs = args ?: arrayOf()
        if (method.name == "onLocationChanged" && callArgs.isNotEmpty()) {
            LocationService.LocationServiceHelper.get().getLocation(userSpace.userId, userSpace.packageName)?.let {
                callArgs[0] = listOf(it.convert2SystemLocation())
            }
        }
        return method.invoke(listener, *callArgs)
    }
}
