/*
 * Proxies the IWindowManager binder interface. Every method goes through intercept, which passes
 * the call to the real service. The openSession hook takes the IWindowSession that the real call
 * returns and wraps its binder in a ClientBinder with a WindowSessionCallBack. It then returns a
 * new IWindowSession stub built over that wrapper, so later session calls pass through the
 * wrapper.
 */
package com.zenvolix.lib.system.proxy

import android.os.IBinder
import android.os.IInterface
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import com.zenvolix.mirror.android.view.IWindowSessionStubStatic
import java.lang.reflect.Method
import top.niunaijun.blackreflection.BlackReflection
import unnamed.ClientBinder
import unnamed.HookCallBack
import unnamed.MethodHook
import unnamed.ProxyTarget
import unnamed.ServiceProxy
import unnamed.WindowSessionCallBack

@ProxyTarget("android.view.IWindowManager")
class FIWindowManager : ServiceProxy() {
    override fun intercept(
        userSpace: FInvocationHandler.UserSpace,
        method: Method, args: Array<Any?>,
        callBack: HookCallBack
    ): Any? {
        return callBack.getClientResult(userSpace, method, args)
    }

    /**
     * Returning true for every method sends all IWindowManager calls through intercept, not only
     * the calls that have a ProxyMethod hook.
     */
    override fun shouldIntercept(method: Method) = true

    @ProxyMethod("openSession")
    class OpenSession : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>,
            callBack: HookCallBack
        ): Any {
            // The cast throws if the real call returns null or returns an object that is not an
            // IInterface.
            val iWindowSession = callBack.getClientResult(userSpace, method, args) as IInterface
            val iBinder: IBinder = iWindowSession.asBinder()
            val fClientBinder = ClientBinder(
                iBinder, callBack = WindowSessionCallBack(iWindowSession)
            )
            // The stub's static asInterface is called through reflection with fClientBinder. The
            // caller gets a session proxy bound to the wrapper instead of the original session
            // object.
            return BlackReflection.create(IWindowSessionStubStatic::class.java, null, false)
                .asInterface(fClientBinder)
        }
    }
}
