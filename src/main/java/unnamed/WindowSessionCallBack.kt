package unnamed

import android.view.WindowManager
import com.zenvolix.lib.FCore
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/** Calls of a virtual app's IWindowSession: its windows are added under the host's package. */
class WindowSessionCallBack(private val session: Any) : InvocationHandler {
    override fun invoke(real: Any, method: Method, args: Array<Any?>?): Any? {
        // Every LayoutParams argument is changed in place before the call, so the window is added
        // under the host package.
        args?.forEach { if (it is WindowManager.LayoutParams) it.packageName = FCore.hostPkg }
        return try {
            // Proxy passes null args for a call with no parameters.
            method.invoke(session, *(args ?: arrayOf()))
        } catch (e: InvocationTargetException) {
            // The session's own exception is rethrown, not its reflection wrapper. Without this,
            // Proxy would wrap a checked exception in UndeclaredThrowableException.
            throw e.targetException
        }
    }
}
