package com.zenvolix.lib.system.proxy;

import android.annotation.SuppressLint;
import android.location.ILocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.zenvolix.lib.common.location.FLocation;
import com.zenvolix.lib.system.binder.FInvocationHandler;
import com.zenvolix.lib.system.proxy.hook.ProxyMethod;
import com.zenvolix.mirror.android.location.provider.ProviderPropertiesContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import top.niunaijun.blackreflection.BlackReflection;

import unnamed.ArrayUtils;
import kotlin.collections.CollectionsKt;
import unnamed.HookCallBack;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ClientBinder;
import unnamed.LocationListenerHandler;
import unnamed.LocationService;
import unnamed.MethodHook;
import unnamed.ProxyTarget;
import unnamed.ServiceProxy;

@ProxyTarget("android.location.ILocationManager")
public final class FILocationManager
        extends ServiceProxy {

    @ProxyMethod("registerGnssStatusCallback")
    public static final class RegisterGnssStatusCallback
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack) {
            MethodHook.checkHookParams(
                    userSpace,
                    "userSpace",
                    method,
                    "method",
                    callBack,
                    "callBack");
            return Boolean.TRUE;
        }
    }

    @ProxyMethod("registerGnssNmeaCallback")
    public static final class RegisterGnssNmeaCallback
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
            return 0;
        }
    }

    @ProxyMethod("getLastLocation")
    public static final class GetLastLocation
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException, IllegalAccessException,
                InvocationTargetException {
            Intrinsics.checkNotNullParameter(
                    userSpace,
                    "userSpace");
            Intrinsics.checkNotNullParameter(
                    method,
                    "method");
            Intrinsics.checkNotNullParameter(
                    callBack,
                    "callBack");
            if (LocationService.LocationServiceHelper.get().
                    isLocationAllowed(userSpace.userId,
                            userSpace.packageName)) {
                FLocation fLocation =
                        LocationService.LocationServiceHelper.get().
                                getLocation(userSpace.userId,
                                        userSpace.packageName);
                if (fLocation == null) {
                    return null;
                } else {
                    return (fLocation.convert2SystemLocation());
                }
            }
            return callBack.getResultAndReplace(
                    userSpace,
                    method,
                    args);
        }
    }

    @ProxyMethod("getLastKnownLocation")
    public static final class GetLastKnownLocation
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException, IllegalAccessException,
                InvocationTargetException {
            Intrinsics.checkNotNullParameter(
                    userSpace,
                    "userSpace");
            Intrinsics.checkNotNullParameter(
                    method,
                    "method");
            Intrinsics.checkNotNullParameter(
                    callBack,
                    "callBack");
            if (LocationService.LocationServiceHelper.get().
                    isLocationAllowed(userSpace.userId,
                            userSpace.packageName)) {
                FLocation fLocation =
                        LocationService.LocationServiceHelper.get().
                                getLocation(userSpace.userId,
                                        userSpace.packageName);
                if (fLocation == null) {
                    return null;
                } else {
                    return (fLocation.convert2SystemLocation());
                }
            }
            return callBack.getResultAndReplace(
                    userSpace,
                    method,
                    args);
        }
    }

    @ProxyMethod("requestLocationUpdates")
    public static final class RequestLocationUpdates
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException, IllegalAccessException,
                InvocationTargetException {
            Intrinsics.checkNotNullParameter(
                    userSpace,
                    "userSpace");
            Intrinsics.checkNotNullParameter(
                    method,
                    "method");
            Intrinsics.checkNotNullParameter(
                    callBack,
                    "callBack");
            Intrinsics.checkNotNull(args);
            if (LocationService.LocationServiceHelper.get().
                    isLocationAllowed(userSpace.userId,
                            userSpace.packageName)) {
                if (args[1] instanceof IInterface) {
                    Object listener = args[1];
                    if (listener == null) {
                        return callBack.getResultAndReplace(
                                userSpace,
                                method,
                                args);
                    }
                    IBinder binder = ((IInterface) listener).asBinder();
                    Intrinsics.checkNotNullExpressionValue(
                            binder,
                            "listener.asBinder()");
                    // Wrap the app's listener so it is fed the configured location
                    Object proxyListener =
                            ILocationListener.Stub.asInterface(
                                    new ClientBinder(
                                            binder,
                                            null,
                                            null,
                                            new LocationListenerHandler(
                                                    userSpace),
                                            6));
                    args[1] = proxyListener;
                }
            }

            return callBack.getResultAndReplace(
                    userSpace,
                    method,
                    args);
        }
    }

    @ProxyMethod("removeUpdates")
    public static final class RemoveUpdates
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException, IllegalAccessException,
                InvocationTargetException {
            MethodHook.checkHookParamsAndArgs(
                    userSpace,
                    "userSpace",
                    method,
                    "method",
                    callBack,
                    "callBack",
                    args);

            if (args[0] instanceof IInterface) {
                Object listener = args[0];
                if (listener == null) {
                    return callBack.getResultAndReplace(
                            userSpace,
                            method,
                            args);
                }
                IBinder binder = ((IInterface) listener).asBinder();
                Intrinsics.checkNotNullExpressionValue(
                        binder,
                        "listener.asBinder()");
                Object proxyListener =
                        ILocationListener.Stub.asInterface(
                                new ClientBinder(
                                        binder,
                                        null,
                                        null,
                                        new LocationListenerHandler(
                                                userSpace),
                                        6));
                args[0] = proxyListener;
            }
            return callBack.getResultAndReplace(
                    userSpace,
                    method,
                    args);
        }
    }

    @ProxyMethod("registerLocationListener")
    public static final class RegisterLocationListener
            extends MethodHook {
        @SuppressLint("PrivateApi")
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException, ClassNotFoundException,
                IllegalAccessException, InvocationTargetException {
            Intrinsics.checkNotNullParameter(
                    userSpace,
                    "userSpace");
            Intrinsics.checkNotNullParameter(
                    method,
                    "method");
            Intrinsics.checkNotNullParameter(
                    callBack,
                    "callBack");
            Intrinsics.checkNotNull(args);
            Class<?> listenerProxyClass =
                    Class.forName(
                            "android.location.ILocationListener$Stub$Proxy");
            Intrinsics.checkNotNullExpressionValue(
                    listenerProxyClass,
                    "forName(\"android.locatio\u2026onListener\\$Stub\\$Proxy\")");
            int index = ArrayUtils.indexOf(
                    args,
                    listenerProxyClass);
            if (index == -1) {
                return callBack.getResultAndReplace(
                        userSpace,
                        method,
                        args);
            }
            if (args[index] instanceof IInterface) {
                Object listener = args[index];
                if (listener == null) {
                    return callBack.getResultAndReplace(
                            userSpace,
                            method,
                            args);
                }
                IBinder binder = ((IInterface) listener).asBinder();
                Intrinsics.checkNotNullExpressionValue(
                        binder,
                        "listener.asBinder()");
                Object proxyListener =
                        ILocationListener.Stub.asInterface(
                                new ClientBinder(
                                        binder,
                                        null,
                                        null,
                                        new LocationListenerHandler(
                                                userSpace),
                                        6));
                args[index] = proxyListener;
            }
            return callBack.getResultAndReplace(
                    userSpace,
                    method,
                    args);
        }
    }

    @ProxyMethod("getProviderProperties")
    public static final class GetProviderProperties
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException, IllegalAccessException,
                InvocationTargetException {
            Intrinsics.checkNotNullParameter(
                    userSpace,
                    "userSpace");
            Intrinsics.checkNotNullParameter(
                    method,
                    "method");
            Intrinsics.checkNotNullParameter(
                    callBack,
                    "callBack");
            Object o = callBack.getResultAndReplace(
                    userSpace,
                    method,
                    args);
            if (LocationService.LocationServiceHelper.get().
                    isLocationAllowed(userSpace.userId,
                            userSpace.packageName)) {
                BlackReflection.create(
                                ProviderPropertiesContext.class,
                                o,
                                false)
                        ._set_mHasNetworkRequirement(false);
                Object cellRequirement =
                        LocationService.LocationServiceHelper.get().
                                getCellRequirement(userSpace.userId,
                                        userSpace.packageName);

                if (cellRequirement == null) {
                    BlackReflection.create(
                                    ProviderPropertiesContext.class,
                                    o,
                                    false)._set_mHasCellRequirement(
                            false);
                }
            }
            return o;
        }
    }

    @ProxyMethod("removeGpsStatusListener")
    public static final class RemoveGpsStatusListener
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
            return 0;
        }
    }

    @ProxyMethod("getBestProvider")
    public static final class GetBestProvider
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException, IllegalAccessException,
                InvocationTargetException {
            Intrinsics.checkNotNullParameter(
                    userSpace,
                    "userSpace");
            Intrinsics.checkNotNullParameter(
                    method,
                    "method");
            Intrinsics.checkNotNullParameter(
                    callBack,
                    "callBack");

            if (LocationService.LocationServiceHelper.get().
                    isLocationAllowed(userSpace.userId,
                            userSpace.packageName)) {
                return LocationManager.GPS_PROVIDER;
            }
            return callBack.getResultAndReplace(
                    userSpace,
                    method,
                    args);
        }
    }

    @ProxyMethod("getAllProviders")
    public static final class GetAllProviders
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException {
            Intrinsics.checkNotNullParameter(
                    userSpace,
                    "userSpace");
            Intrinsics.checkNotNullParameter(
                    method,
                    "method");
            Intrinsics.checkNotNullParameter(
                    callBack,
                    "callBack");
            if (LocationService.LocationServiceHelper.get().
                    isLocationAllowed(userSpace.userId,
                            userSpace.packageName)) {
                return CollectionsKt.listOf(LocationManager.GPS_PROVIDER);
            } else {
                return CollectionsKt.listOf(new String[]{LocationManager.GPS_PROVIDER,
                        LocationManager.NETWORK_PROVIDER});
            }
        }
    }

    @ProxyMethod("isProviderEnabledForUser")
    public static final class IsProviderEnabledForUser
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack) {
            MethodHook.checkHookParamsAndArgs(
                    userSpace,
                    "userSpace",
                    method,
                    "method",
                    callBack,
                    "callBack",
                    args);
            return Intrinsics.areEqual(
                    (String) args[0],
                    LocationManager.GPS_PROVIDER);
        }
    }

    @ProxyMethod("setExtraLocationControllerPackageEnabled")
    public static final class SetExtraLocationControllerPackageEnabled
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
            return 0;
        }
    }

    @ProxyMethod("addGnssMeasurementsListener")
    public static final class AddGnssMeasurementsListener
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException, IllegalAccessException,
                InvocationTargetException {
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
