package com.zenvolix.lib.system.proxy;

import android.app.AppOpsManager;
import android.os.RemoteException;

import com.zenvolix.lib.FCore;
import com.zenvolix.lib.system.binder.FInvocationHandler;
import com.zenvolix.lib.system.proxy.content.FIContentProvider;
import com.zenvolix.lib.system.proxy.hook.ProxyMethod;
import com.zenvolix.lib.utils.compat.BuildCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.content.AttributionSource;
import unnamed.HookCallBack;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MethodHook;
import unnamed.ProxyTarget;
import unnamed.ServiceProxy;

@ProxyTarget("com.android.internal.app.IAppOpsService")
public final class FIAppOpsService
        extends ServiceProxy {

    @ProxyMethod("checkPackage")
    public static final class CheckPackage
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
            return AppOpsManager.MODE_ALLOWED;
        }
    }

    @ProxyMethod("checkOperation")
    public static final class CheckOperation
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
            return AppOpsManager.MODE_ALLOWED;
        }
    }

    @ProxyMethod("noteProxyOperation")
    public static final class NoteProxyOperation
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException, IllegalAccessException, InvocationTargetException {
            Intrinsics.checkNotNullParameter(
                    userSpace,
                    "userSpace");
            Intrinsics.checkNotNullParameter(
                    method,
                    "method");
            Intrinsics.checkNotNullParameter(
                    callBack,
                    "callBack");
            if (Intrinsics.areEqual(
                    method.getReturnType(),
                    Integer.TYPE)) {
                return AppOpsManager.MODE_ALLOWED;
            }
            if (!(args == null || args.length == 0)) {
                int dataIndex = 1;
                Object data = args[dataIndex];
                if (BuildCompat.isS()) {
                    if (data != null) {
                        Class<?> aClass = data.getClass();
                        if (Intrinsics.areEqual(
                                aClass,
                                AttributionSource.class)) {
                            FIContentProvider.fixAttributionSourceState(
                                    data,
                                    FCore.Companion.getHostUid());
                        }
                    }
                }
            }
            return callBack.getResultAndReplace(
                    userSpace,
                    method,
                    args);
        }
    }

    @ProxyMethod("noteOperation")
    public static final class NoteOperation
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException, IllegalAccessException, InvocationTargetException {
            Intrinsics.checkNotNullParameter(
                    userSpace,
                    "userSpace");
            Intrinsics.checkNotNullParameter(
                    method,
                    "method");
            Intrinsics.checkNotNullParameter(
                    callBack,
                    "callBack");
            return callBack.getResultAndReplace(
                    userSpace,
                    method,
                    args);
        }
    }

    @ProxyMethod("startWatchingAsyncNoted")
    public static final class StartWatchingAsyncNoted
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException, IllegalAccessException, InvocationTargetException {
            Intrinsics.checkNotNullParameter(
                    userSpace,
                    "userSpace");
            Intrinsics.checkNotNullParameter(
                    method,
                    "method");
            Intrinsics.checkNotNullParameter(
                    callBack,
                    "callBack");
            return callBack.getResultAndReplace(
                    userSpace,
                    method,
                    args);
        }
    }

    @ProxyMethod("extractAsyncOps")
    public static final class ExtractAsyncOps
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException, IllegalAccessException, InvocationTargetException {
            Intrinsics.checkNotNullParameter(
                    userSpace,
                    "userSpace");
            Intrinsics.checkNotNullParameter(
                    method,
                    "method");
            Intrinsics.checkNotNullParameter(
                    callBack,
                    "callBack");
            return callBack.getResultAndReplace(
                    userSpace,
                    method,
                    args);
        }
    }
}
