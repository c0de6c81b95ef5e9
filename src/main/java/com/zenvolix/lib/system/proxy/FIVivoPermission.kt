/*
 * Wraps the checkPermission call on the IVivoPermissionService binder interface. The call is
 * passed through to the real service unchanged, and the package name and the result are logged at
 * debug level.
 */
package com.zenvolix.lib.system.proxy

import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import java.lang.reflect.Method
import unnamed.HookCallBack
import unnamed.LogUtil
import unnamed.MethodHook
import unnamed.ProxyTarget
import unnamed.ServiceProxy

@ProxyTarget("vivo.app.security.IVivoPermissionService")
class FIVivoPermission : ServiceProxy() {

    @ProxyMethod("checkPermission")
    class CheckPermission : MethodHook() {

        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>,
            callBack: HookCallBack
        ): Any? {
            // The cast throws ClassCastException if the first argument is null or is not a String.
            // The cast runs before the real call is made.
            val pkgName = args[0] as String
            val result = callBack.getClientResult(userSpace, method, args)
            LogUtil.debug("FIVivoPermission", "checkPermission: $pkgName => $result")
            return result
        }
    }

}
