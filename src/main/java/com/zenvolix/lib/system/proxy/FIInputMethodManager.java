package com.zenvolix.lib.system.proxy;

import android.os.RemoteException;

import com.zenvolix.lib.FCore;
import com.zenvolix.lib.system.binder.FInvocationHandler;
import com.zenvolix.lib.system.proxy.hook.ProxyMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.LogUtil;
import unnamed.ArrayUtils;
import unnamed.HookCallBack;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MethodHook;
import unnamed.ProxyTarget;
import unnamed.ServiceProxy;

@ProxyTarget("com.android.internal.view.IInputMethodManager")
public final class FIInputMethodManager
        extends ServiceProxy {

    @ProxyMethod("showSoftInput")
    public static final class ShowSoftInput
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException, IllegalAccessException, InvocationTargetException {
            MethodHook.checkHookParamsAndArgs(
                    userSpace,
                    "userSpace",
                    method,
                    "method",
                    callBack,
                    "callBack",
                    args);
            if (!FCore.Companion.get().allowSecurityKeyboard(userSpace.userId, userSpace.packageName)) {
                LogUtil.log(
                        "FIInputMethodManager",
                        Intrinsics.stringPlus(
                                "flags: ",
                                args[ArrayUtils.indexOf(
                                        args,
                                        Integer.class)]));
                args[ArrayUtils.indexOf(
                        args,
                        Integer.class)] = 0;
            }
            return callBack.getClientResult(
                    userSpace,
                    method,
                    args);
        }
    }
}
