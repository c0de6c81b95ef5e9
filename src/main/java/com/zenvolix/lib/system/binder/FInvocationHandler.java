/*
 * Abstract base for dynamic-proxy handlers: the proxy entry point looks up the calling process's
 * UserSpace from Binder.getCallingPid and passes it, with the method and arguments, to the
 * subclass's invoke overload. The HookCallBack result methods all return null unless a subclass
 * overrides them. Static helpers change argument arrays in place, swapping an installed package
 * name for the host package or a fuid for its uid. UserSpace is a parcelable identity record for
 * the caller, holding its user, process and uid values.
 */
package com.zenvolix.lib.system.binder;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.zenvolix.lib.FCore;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.ArrayUtils;
import unnamed.HookCallBack;
import unnamed.HookException;
import unnamed.UserRecord;
import unnamed.UserSpaceResolver;

public abstract class FInvocationHandler implements InvocationHandler, HookCallBack {

    public static final String TAG = "FInvocationHandler";

    /**
     * Set only by attachCaller; nothing in this class reads it.
     */
    public Object mCaller;

    public void attachCaller(Object target) {
        mCaller = target;
    }

    /**
     * 按调用方 pid 取得 UserSpace，再交给子类处理
     *
     * @param proxy  proxy
     * @param method method
     * @param args   args
     * @return result
     * @throws Exception exception
     */
    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Exception {
        // Outside an incoming binder transaction getCallingPid returns this process's own pid, so
        // the lookup then uses the local process.
        return invoke(UserSpaceResolver.INSTANCE.resolve(Binder.getCallingPid()), method, args);
    }

    /**
     * Subclasses implement the call handling here; it is told apart from the proxy entry point by
     * its UserSpace first parameter.
     */
    public abstract Object invoke(UserSpace userSpace, Method method, Object[] args) throws Exception;

    @Override
    public Object getResult(UserSpace userSpace, Method method, Object[] args) throws RemoteException, IllegalAccessException, InvocationTargetException, HookException {
        // All three callback defaults return null; subclasses override only those they use.
        return null;
    }

    @Override
    public Object getClientResult(UserSpace userSpace, Method method, Object[] args) throws RemoteException, IllegalAccessException, InvocationTargetException {
        return null;
    }

    @Override
    public Object getResultAndReplace(UserSpace userSpace, Method method, Object[] args) throws RemoteException, IllegalAccessException, InvocationTargetException {
        return null;
    }


    public static <T> T getFirstParam(Object[] args, Class<T> typeClass) {
        // Null args or an index of -1 gives null; otherwise the found element is cast to T without
        // a check.
        if (args == null) return null;

        int index = ArrayUtils.indexOf(args, typeClass);
        if (index != -1) {
            return (T) args[index];
        }
        return null;
    }

    /**
     * Scans left to right and rewrites only the first String that FCore reports as installed for
     * this user, e.g. {"x", "p1", "p2"} with p1 and p2 installed becomes {"x", host, "p2"} and
     * returns "p1"; null means nothing changed.
     */
    public static String replaceAppPkg(UserSpace userSpace, Object[] args) throws RemoteException {
        if (args == null) return null;

        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String) {
                String result = (String) args[i];
                if (FCore.get().isInstalled(result, userSpace.userId)) {
                    args[i] = FCore.getHostPkg();
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Same scan and single replacement as the UserSpace overload, but keyed on a bare userId.
     */
    public static String replaceAppPkg(int userId, Object[] args) throws RemoteException {
        if (args == null) return null;

        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String) {
                String result = (String) args[i];
                if (FCore.get().isInstalled(result, userId)) {
                    args[i] = FCore.getHostPkg();
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Unlike replaceAppPkg this replaces every match, e.g. with fuid 5 and uid 9, {5, "a", 5}
     * becomes {9, "a", 9}; only Integer elements are checked, so Long or other number types are
     * left alone.
     */
    public static void replaceUid(UserSpace userSpace, Object[] args) {
        if (args == null) return;
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Integer) {
                if ((Integer) args[i] == userSpace.fuid) {
                    args[i] = userSpace.uid;
                }
            }
        }
    }


    /**
     * Caller identity as a set of paired values: pid beside fpid and uid beside fuid, plus user
     * id, package and process names.
     */
    public static class UserSpace implements Parcelable {
        public int userId;
        public int pid;
        public int fpid;
        public int uid;
        public int fuid;
        public String packageName;
        public String processName;
        /**
         * user is not written to the parcel, so it is null in any copy read back from one.
         */
        public UserRecord user;


        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("UserSpace{userId=");
            builder.append(userId);
            builder.append(", pid=");
            builder.append(pid);
            builder.append(", fpid=");
            builder.append(fpid);
            builder.append(", uid=");
            builder.append(uid);
            builder.append(", fuid=");
            builder.append(fuid);
            builder.append(", packageName='");
            builder.append(packageName).append('\'').append(", processName='");
            return builder.append(processName).append('\'').append('}').toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The UserSpace(Parcel) constructor reads these in the same order; both must change
            // together.
            dest.writeInt(this.userId);
            dest.writeInt(this.pid);
            dest.writeInt(this.fpid);
            dest.writeInt(this.uid);
            dest.writeInt(this.fuid);
            dest.writeString(this.packageName);
            dest.writeString(this.processName);
        }

        /**
         * Leaves every int at 0 and every reference null until set.
         */
        public UserSpace() {
        }

        public UserSpace(Parcel in) {
            this.userId = in.readInt();
            this.pid = in.readInt();
            this.fpid = in.readInt();
            this.uid = in.readInt();
            this.fuid = in.readInt();
            this.packageName = in.readString();
            this.processName = in.readString();
        }

        /**
         * Rebuilds UserSpace through the Parcel constructor, so only the seven parcelled fields
         * come across.
         */
        public static final Creator<UserSpace> CREATOR = new Creator<UserSpace>() {
            @Override
            public UserSpace createFromParcel(Parcel source) {
                return new UserSpace(source);
            }

            @Override
            public UserSpace[] newArray(int size) {
                return new UserSpace[size];
            }
        };
    }

}
