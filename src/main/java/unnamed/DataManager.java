package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zenvolix.lib.common.FMessageResult;

/** The engine's app-data service ("data_manager"): export and import of a virtual app's data, with its binder Stub and Proxy. */
public interface DataManager extends IInterface {
    String DESCRIPTOR = "com.zenvolix.lib.system.server.data.IFDataManagerService";

    FMessageResult importAppData(int userId, String inFile) throws RemoteException;

    FMessageResult exportAppData(int userId, String packageName, String outFile) throws RemoteException;

    abstract class Stub extends Binder implements DataManager {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1 && code != 2) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            FMessageResult result = code == 1 ? importAppData(data.readInt(), data.readString())
                    : exportAppData(data.readInt(), data.readString(), data.readString());
            reply.writeNoException();
            reply.writeTypedObject(result, 0);
            return true;
        }

        public static class Proxy implements DataManager {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public FMessageResult importAppData(int userId, String inFile) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(userId);
                data.writeString(inFile);
                return transact(1, data);
            }

            @Override
            public FMessageResult exportAppData(int userId, String packageName, String outFile) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(userId);
                data.writeString(packageName);
                data.writeString(outFile);
                return transact(2, data);
            }

            private FMessageResult transact(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readTypedObject(FMessageResult.CREATOR);
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }
        }
    }
}
