package com.zenvolix.lib.system.proxy;

import android.bluetooth.IBluetooth;
import android.bluetooth.IBluetoothManagerCallback;
import android.bluetooth.IBluetoothProfileServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.zenvolix.lib.system.binder.FInvocationHandler;
import com.zenvolix.lib.system.proxy.hook.ProxyMethod;
import com.zenvolix.lib.utils.compat.BuildCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import unnamed.BluetoothAdapterHandler;
import unnamed.ClientBinder;
import unnamed.BluetoothDeathRecipient;
import unnamed.BluetoothManagerCallbackProxy;
import unnamed.HookCallBack;
import unnamed.HookException;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MethodHook;
import unnamed.ProfileDeathRecipient;
import unnamed.ProfileServiceConnection;
import unnamed.ProxyTarget;
import unnamed.ServiceProxy;

@ProxyTarget("android.bluetooth.IBluetoothManager")
public final class FIBluetoothManager
        extends ServiceProxy {

    @ProxyMethod("bindBluetoothProfileService")
    public static final class BindBluetoothProfileService
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException, IllegalAccessException,
                InvocationTargetException, HookException {
            Intrinsics.checkNotNullParameter(
                    userSpace,
                    "userSpace");
            Intrinsics.checkNotNullParameter(
                    method,
                    "method");
            Intrinsics.checkNotNullParameter(
                    callBack,
                    "callBack");
            if (BuildCompat.isS()) {
                Intrinsics.checkNotNull(args);
                int index = args.length - 1;
                IBluetoothProfileServiceConnection profileServiceConnection =
                        (IBluetoothProfileServiceConnection) args[index];
                Intrinsics.checkNotNullParameter(
                        userSpace,
                        "userSpace");
                if (profileServiceConnection != null) {
                    // One proxy per binder, dropped when the binder dies
                    IBinder binder = profileServiceConnection.asBinder();
                    ProfileServiceConnection profileServiceConnectionProxy =
                            ProfileServiceConnection.proxies.get(binder);
                    if (profileServiceConnectionProxy == null) {
                        try {
                            binder.linkToDeath(
                                    new ProfileDeathRecipient(binder),
                                    0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        profileServiceConnectionProxy =
                                new ProfileServiceConnection(
                                        profileServiceConnection,
                                        userSpace);
                        Map<IBinder, ProfileServiceConnection> proxies =
                                ProfileServiceConnection.proxies;
                        Intrinsics.checkNotNullExpressionValue(
                                binder,
                                "iBinder");
                        proxies.put(
                                binder,
                                profileServiceConnectionProxy);
                    }
                    profileServiceConnection = profileServiceConnectionProxy;
                }
                args[index] = profileServiceConnection;
            }
            return callBack.getResult(
                    userSpace,
                    method,
                    args);
        }
    }

    @ProxyMethod("unbindBluetoothProfileService")
    public static final class UnbindBluetoothProfileService
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException, IllegalAccessException,
                InvocationTargetException, HookException {
            Intrinsics.checkNotNullParameter(
                    userSpace,
                    "userSpace");
            Intrinsics.checkNotNullParameter(
                    method,
                    "method");
            Intrinsics.checkNotNullParameter(
                    callBack,
                    "callBack");
            if (BuildCompat.isS()) {
                Intrinsics.checkNotNull(args);
                int index = args.length - 1;
                IInterface profileServiceConnection =
                        (IBluetoothProfileServiceConnection) args[index];
                if (profileServiceConnection != null) {
                    IInterface proxy =
                            ProfileServiceConnection.proxies.get(
                                    profileServiceConnection.asBinder());
                    if (proxy != null) {
                        profileServiceConnection = proxy;
                    }
                }

                args[index] = profileServiceConnection;
            }
            return callBack.getResult(
                    userSpace,
                    method,
                    args);
        }
    }

    @ProxyMethod("getName")
    public static final class GetName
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
            return "FIBluetooth";
        }
    }

    @ProxyMethod("registerAdapter")
    public static final class RegisterAdapter
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException, IllegalAccessException,
                InvocationTargetException, HookException {
            Intrinsics.checkNotNullParameter(
                    userSpace,
                    "userSpace");
            Intrinsics.checkNotNullParameter(
                    method,
                    "method");
            Intrinsics.checkNotNullParameter(
                    callBack,
                    "callBack");
            if (BuildCompat.isS()) {
                Intrinsics.checkNotNull(args);
                IBluetoothManagerCallback callback =
                        (IBluetoothManagerCallback) args[0];
                Intrinsics.checkNotNullParameter(
                        userSpace,
                        "userSpace");
                if (callback != null) {
                    // One proxy per binder, dropped when the binder dies
                    IBinder binder = callback.asBinder();
                    BluetoothManagerCallbackProxy proxy =
                            BluetoothManagerCallbackProxy.proxies.get(binder);
                    if (proxy == null) {
                        try {
                            binder.linkToDeath(
                                    new BluetoothDeathRecipient(binder),
                                    0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        proxy = new BluetoothManagerCallbackProxy(
                                callback,
                                userSpace);
                        Map<IBinder, BluetoothManagerCallbackProxy> proxies =
                                BluetoothManagerCallbackProxy.proxies;
                        Intrinsics.checkNotNullExpressionValue(
                                binder,
                                "iBinder");
                        proxies.put(
                                binder,
                                proxy);
                    }
                    callback = proxy;
                }
                args[0] = callback;
                // T and later answer the service's IBinder, S its IBluetooth
                Object result =
                        callBack.getResult(
                                userSpace,
                                method,
                                args);

                if (result == null) {
                    return null;
                }
                IBinder raw = result instanceof IBinder ? (IBinder) result : ((IInterface) result).asBinder();
                Intrinsics.checkNotNullExpressionValue(
                        raw,
                        "result.asBinder()");
                BluetoothAdapterHandler adapterHandler =
                        new BluetoothAdapterHandler(userSpace);

                ClientBinder proxyBinder = new ClientBinder(
                        raw,
                        null,
                        null,
                        adapterHandler,
                        6);
                IBluetooth proxyBluetooth = IBluetooth.Stub.asInterface(proxyBinder);
                return method.getReturnType() == IBinder.class ? proxyBinder : proxyBluetooth;
            }
            return callBack.getResult(
                    userSpace,
                    method,
                    args);
        }
    }

    @ProxyMethod("unregisterAdapter")
    public static final class UnregisterAdapter
            extends MethodHook {
        @Override
        public Object hook(FInvocationHandler.UserSpace userSpace,
                           Method method,
                           Object[] args,
                           HookCallBack callBack)
                throws RemoteException, IllegalAccessException,
                InvocationTargetException, HookException {
            Intrinsics.checkNotNullParameter(
                    userSpace,
                    "userSpace");
            Intrinsics.checkNotNullParameter(
                    method,
                    "method");
            Intrinsics.checkNotNullParameter(
                    callBack,
                    "callBack");
            if (BuildCompat.isS()) {
                Intrinsics.checkNotNull(args);
                IInterface callback =
                        (IBluetoothManagerCallback) args[0];

                if (callback != null) {
                    IInterface proxyCallback =
                            BluetoothManagerCallbackProxy.proxies.get(
                                    callback.asBinder());
                    if (proxyCallback != null) {
                        callback = proxyCallback;
                    }
                }

                args[0] = callback;
            }
            return callBack.getResult(
                    userSpace,
                    method,
                    args);
        }
    }
}
