/*
 * Proxies the autofill manager service: every ComponentName argument of startSession is resolved
 * through AmsHolder for the space's user, then the call continues through getClientResult. Each
 * replacement is logged with its old and new value.
 */
package com.zenvolix.lib.system.proxy

import android.content.ComponentName

import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.hook.ProxyMethod

import java.lang.reflect.Method

import unnamed.AmsHolder
import unnamed.HookCallBack
import unnamed.LogUtil
import unnamed.MethodHook
import unnamed.ProxyTarget
import unnamed.ServiceProxy

@ProxyTarget("android.view.autofill.IAutoFillManager")
class FIAutoFillManager : ServiceProxy() {

    @ProxyMethod("startSession")
    class StartSession : MethodHook() {
        override fun hook(
            space: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: HookCallBack
        ): Any? {
            // Scans every argument because the component's position is not fixed; a null array
            // gives zero passes and is forwarded as null.
            val largestIndex = os?.size ?: 0
            repeat(largestIndex) {
                if (os != null && os[it] != null && os[it] is ComponentName) {
                    val oldValue = os[it]
                    os[it] = AmsHolder.get()
                        .resolveComponent(os[it] as ComponentName, space.userId)
                    LogUtil.d("FIAutoFillManager", "startSession: $oldValue => ${os[it]}")
                }
            }
            return callBack.getClientResult(space, method, os)
        }
    }


}
