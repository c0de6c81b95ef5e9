package unnamed;

import com.zenvolix.lib.system.binder.FInvocationHandler.UserSpace;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

/** The hook of one service method, named by its {@code @ProxyMethod}. */
public abstract class MethodHook {

    public abstract Object hook(UserSpace userSpace, Method method, Object[] args, HookCallBack callBack) throws Exception;

    /** The parameter checks of a hook: pairs of value and name. */
    public static void checkHookParams(Object... valuesAndNames) {
        // The loop steps by two, so an odd trailing element is not checked here.
        for (int i = 0; i + 1 < valuesAndNames.length; i += 2) {
            // A null value throws, naming the parameter. Each name must be a String.
            Intrinsics.checkNotNullParameter(valuesAndNames[i], (String) valuesAndNames[i + 1]);
        }
    }

    /** As checkHookParams, then the hook's argument array, which must be there too. */
    public static void checkHookParamsAndArgs(Object... valuesAndNamesThenArgs) {
        // The args array is the odd last element, which the pair loop skips. For example:
        // (userSpace, "userSpace", method, "method", args).
        checkHookParams(valuesAndNamesThenArgs);
        Intrinsics.checkNotNullParameter(valuesAndNamesThenArgs[valuesAndNamesThenArgs.length - 1], "args");
    }
}
