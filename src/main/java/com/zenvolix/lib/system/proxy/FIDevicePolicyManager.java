package com.zenvolix.lib.system.proxy;

import android.content.ComponentName;

import com.zenvolix.lib.FCore;
import com.zenvolix.lib.system.binder.FInvocationHandler;
import com.zenvolix.lib.system.proxy.hook.ProxyMethod;

import java.lang.reflect.Method;

import unnamed.HookCallBack;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MethodHook;
import unnamed.ProxyTarget;
import unnamed.ServiceProxy;

@ProxyTarget("android.app.admin.IDevicePolicyManager")
public final class FIDevicePolicyManager
        extends ServiceProxy {

    @ProxyMethod("getDeviceOwnerComponent")
    public static final class GetDeviceOwnerComponent
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack) {
            Intrinsics.checkNotNullParameter(
                    userSpace,
                    "userSpace");
            Intrinsics.checkNotNullParameter(
                    method,
                    "method");
            Intrinsics.checkNotNullParameter(
                    callBack,
                    "callBack");
            return new ComponentName(
                    FCore.Companion.getHostPkg(),
                    "");
        }
    }
}
