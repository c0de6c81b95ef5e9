package com.zenvolix.lib.system.proxy;

import android.os.Binder;
import android.os.IInterface;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/** A system service as the hooks reach it: it keeps the arguments of the calls that get through, answers from [answers]. */
final class SystemService {
    /**
     * Only the arguments of the last call of each method name are kept.
     */
    final Map<String, Object[]> calls = new HashMap<>();
    final Map<String, Object> answers = new HashMap<>();
    final IInterface service;

    SystemService(Class<? extends IInterface> type) {
        Binder binder = new Binder();
        service = (IInterface) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Not recorded, and it returns the binder attached below, so asInterface on that
            // binder gives back this proxy.
            if (method.getName().equals("asBinder")) return binder;
            calls.put(method.getName(), args);
            Class<?> type1 = method.getReturnType();
            // A dynamic proxy that returns null for a primitive type throws on unboxing. An
            // unanswered int or boolean method therefore returns 0 or false, read out of a
            // one-element array.
            return answers.containsKey(method.getName()) || !type1.isPrimitive() || type1 == void.class
                    ? answers.get(method.getName()) : Array.get(Array.newInstance(type1, 1), 0);
        });
        // Lets queryLocalInterface return the proxy itself, so in-process callers get it without a
        // Parcel round trip.
        binder.attachInterface(service, type.getName());
    }
}
