package com.zenvolix.lib.system.proxy;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Process;

import com.zenvolix.TestApps;
import com.zenvolix.lib.FCore;
import com.zenvolix.lib.system.FSystemProvider;
import com.zenvolix.lib.system.SwapData;
import com.zenvolix.lib.system.binder.FInvocationHandler.UserSpace;

import java.lang.reflect.Method;

import unnamed.AmsHolder;
import unnamed.ProxyHandler;
import unnamed.UserSpaceResolver;

/** The sample app running in a space, calling a system service through the binder the engine swaps in. */
final class VirtualApp {
    final UserSpace space;
    private final IInterface service;

    /** Installs and launches the sample in the space; its calls go to [service] (the system's) through its proxy. */
    VirtualApp(int userId, IInterface service) throws Exception {
        FCore.get().installPackageAsUser(TestApps.sampleApk(), userId);
        AmsHolder.get().forceStopPackage(TestApps.SAMPLE, userId);
        FCore.get().launchApk(TestApps.SAMPLE, userId);
        // Waits until this process resolves to the sample in userId, so space below is read after
        // the launch and not from an earlier state.
        TestApps.waitFor(() -> {
            UserSpace running = UserSpaceResolver.INSTANCE.resolve(Process.myPid());
            return running.userId == userId && TestApps.SAMPLE.equals(running.packageName);
        });
        space = UserSpaceResolver.INSTANCE.resolve(Process.myPid());
        this.service = service;
        IBinder binder = service.asBinder();
        Bundle data = new Bundle();
        data.putParcelable("fv_swap", new SwapData(binder, binder, null, null, null, 24));
        FSystemProvider.callSystemProvider("fv_swap", data);
    }

    /** The app calls the service's method (first of that name). */
    Object call(String name, Object... args) throws Exception {
        // The interface class is loaded by the binder's descriptor, so it must be on this class
        // path; getMethods has no fixed order, so among overloads the one picked is not fixed.
        for (Method method : Class.forName(service.asBinder().getInterfaceDescriptor()).getMethods()) {
            if (method.getName().equals(name)) return new ProxyHandler(service, service).invoke(space, method, args);
        }
        throw new NoSuchMethodException(name);
    }
}
