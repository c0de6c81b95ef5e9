// Stand-in for the BlackReflection library (top.niunaijun.blackreflection), which no registry serves.
// create(mirror, caller, withException) returns a java.lang.reflect.Proxy of the mirror interface that works
// on the hidden class named by @BClassName, by member name: "_new(..)" calls a constructor, "_set_x(v)" writes
// field x, "_check_x()" gives field x (or null), a call without arguments reads the field of that name if there
// is one, any other call invokes the method of that name whose parameters fit the arguments. A null caller
// means static members. Without withException a failure answers null (zero/false for primitives).
package top.niunaijun.blackreflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class BlackReflection {

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> mirror, Object caller, boolean withException) {
        return (T) Proxy.newProxyInstance(mirror.getClassLoader(), new Class<?>[]{mirror}, (proxy, method, args) -> {
            try {
                return call(Class.forName(mirror.getAnnotation(BClassName.class).value()), caller, method.getName(),
                        args == null ? new Object[0] : args);
            } catch (Throwable e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                if (withException) throw cause;
                Class<?> type = method.getReturnType();
                return type.isPrimitive() && type != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0) : null;
            }
        });
    }

    private static Object call(Class<?> target, Object caller, String name, Object[] args) throws Exception {
        if (name.equals("_new")) {
            for (Constructor<?> c : target.getDeclaredConstructors()) {
                if (fits(c.getParameterTypes(), args)) {
                    c.setAccessible(true);
                    return c.newInstance(args);
                }
            }
            throw new NoSuchMethodException(target.getName() + ".<init>");
        }
        if (name.startsWith("_set_")) {
            field(target, name.substring(5)).set(caller, args[0]);
            return null;
        }
        if (name.startsWith("_check_")) {
            try {
                return field(target, name.substring(7));
            } catch (NoSuchFieldException e) {
                return null;
            }
        }
        if (args.length == 0) {
            try {
                return field(target, name).get(caller);
            } catch (NoSuchFieldException ignored) {
            }
        }
        for (Class<?> c = target; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && fits(m.getParameterTypes(), args)) {
                    m.setAccessible(true);
                    return m.invoke(caller, args);
                }
            }
        }
        throw new NoSuchMethodException(target.getName() + "." + name);
    }

    private static Field field(Class<?> target, String name) throws NoSuchFieldException {
        for (Class<?> c = target; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(target.getName() + "." + name);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null ? types[i].isPrimitive() : !box(types[i]).isInstance(args[i])) return false;
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0).getClass();
    }
}
