package unnamed;

import com.zenvolix.lib.system.binder.FInvocationHandler.UserSpace;

import java.lang.reflect.Method;

/** The hook of one service method, named by its {@code @ProxyMethod}. */
public abstract class MethodHook {

    public abstract Object hook(UserSpace userSpace, Method method, Object[] args, HookCallBack callBack) throws Exception;
}
