package unnamed;

import android.os.RemoteException;

import com.zenvolix.lib.system.binder.FInvocationHandler.UserSpace;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** What a hook may do with the call it intercepts. */
public interface HookCallBack {

    /** Calls the real system service. */
    Object getResult(UserSpace userSpace, Method method, Object[] args) throws RemoteException, IllegalAccessException, InvocationTargetException, HookException;

    /** Calls the service binder the app holds, unchanged. */
    Object getClientResult(UserSpace userSpace, Method method, Object[] args) throws RemoteException, IllegalAccessException, InvocationTargetException;

    /** Calls the real system service with the app's package and uid replaced by the host's. */
    Object getResultAndReplace(UserSpace userSpace, Method method, Object[] args) throws RemoteException, IllegalAccessException, InvocationTargetException;
}
