package unnamed;

import android.app.ActivityManager;
import android.app.IServiceConnection;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zenvolix.lib.common.AppConfig;
import com.zenvolix.lib.common.am.PendingResultData;
import com.zenvolix.lib.common.am.RunningAppProcessInfo;
import com.zenvolix.lib.common.am.RunningServiceInfo;

import java.util.List;

import lombok.SneakyThrows;

public interface IFActivityManager extends IInterface
{
	AppConfig getAppConfig(String packageName, String processName, int userId) throws RemoteException;

	void killAppProcess(String packageName, String processName, int userId);

	boolean checkPermission(String permName, String pkgName, int userId);

	void sendIntent(Intent intent, int userId);

	int startActivity(int userId, Intent intent, String resolvedType, IBinder resultTo, String resultWho, int requestCode, int flags, Bundle bundle) throws RemoteException;

	int startActivities(int userId, Intent[] intents, String[] resolvedTypes, IBinder resultTo, Bundle bundle) throws RemoteException;

	void startActivityFromToken(IBinder binder, String pkg, int userId, Intent[] intents, int flags, int type) throws RemoteException;

	void finishActivity(IBinder token, int code) throws RemoteException;

	ComponentName resolveComponent(ComponentName componentName, int userId) throws RemoteException;

	Intent resolveIntent(Intent intent, String resolvedType, int userId) throws RemoteException;

	ComponentName startService(Intent intent, String resolvedType, int userId);

	IBinder peekServiceToken(Intent intent, String resolvedType, int userId) throws RemoteException;

	Intent bindService(Intent service, IServiceConnection conn, String resolvedType, int userId) throws RemoteException;

	void unbindService(IServiceConnection binder, int userId) throws RemoteException;

	void publishService(ComponentName className, IBinder token, int id, int userId) throws RemoteException;

	IBinder getProviderToken(ProviderInfo info) throws RemoteException;

	int getTaskId(IBinder token, int userId) throws RemoteException;

	void registerToken(IBinder token) throws RemoteException;

	void releaseToken(IBinder token) throws RemoteException;

	void removeToken(IBinder token) throws RemoteException;

	int setProcessState(IBinder token, boolean start, int userId) throws RemoteException;

	void linkTokens(int userId, IBinder appBinder, IBinder plugBinder) throws RemoteException;

	void broadcastIntent(Intent intent, PendingResultData pendingResultData, int userId) throws RemoteException;

	void finishReceiver(PendingResultData pendingResult) throws RemoteException;

	String getCallingPackage(IBinder token, int userId) throws RemoteException;

	ComponentName getActivityComponent(IBinder token, int userId) throws RemoteException;

	String getPackageForToken(IBinder token, int userId) throws RemoteException;

	int countIntentReceivers(Intent intent, String resolvedType, int userId) throws RemoteException;

	void activityDestroyed(IBinder token) throws RemoteException;

	void clearUserData(String packageName);

	void forceStopPackage(String packageName, int userId);

	List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum, String packageName, int userId) throws RemoteException;

	RunningAppProcessInfo getRunningAppProcess(String processName, int userId) throws RemoteException;

	RunningServiceInfo getRunningService(String serviceName, int userId) throws RemoteException;

	abstract class Stub extends Binder implements IFActivityManager
	{
		public static final int defaultValue = 0;

		public Stub()
		{
			attachInterface(this, "com.zenvolix.lib.system.server.am.IFActivityManagerService");
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			if (code != 1598968902)
			{
				Intent intent = null;
				switch (code)
				{
					case 1:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						String p_data0 = data.readString();
						String p_data1 = data.readString();
						int p_data2 = data.readInt();
						AppConfig result = getAppConfig(p_data0, p_data1, p_data2);
						reply.writeNoException();
						if (result != null)
						{
							reply.writeInt(1);
							result.writeToParcel(reply, 1);
						}
						else
						{
							reply.writeInt(defaultValue);
						}
						return true;
					}
					case 2:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						String p_data0 = data.readString();
						String p_data1 = data.readString();
						int p_data2 = data.readInt();
						killAppProcess(p_data0, p_data1, p_data2);
						reply.writeNoException();
						return true;
					}
					case 3:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						String p_data0 = data.readString();
						String p_data1 = data.readString();
						int p_data2 = data.readInt();
						boolean result = checkPermission(p_data0, p_data1, p_data2);
						reply.writeNoException();
						reply.writeInt(result ? 1 : 0);
						return true;
					}
					case 4:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						if (data.readInt() != 0)
						{
							intent = Intent.CREATOR.createFromParcel(data);
						}
						int p_data1 = data.readInt();
						sendIntent(intent, p_data1);
						reply.writeNoException();
						return true;
					}
					case 5:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						int p_data0 = data.readInt();
						intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
						String p_data2 = data.readString();
						IBinder p_data3 = data.readStrongBinder();
						String p_data4 = data.readString();
						int p_data5 = data.readInt();
						int p_data6 = data.readInt();
						Bundle p_data7 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
						int result = startActivity(p_data0, intent, p_data2, p_data3, p_data4, p_data5, p_data6, p_data7);
						reply.writeNoException();
						reply.writeInt(result);
						return true;
					}
					case 6:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						int p_data0 = data.readInt();
						Intent[] p_data1 = data.createTypedArray(Intent.CREATOR);
						String[] p_data2 = data.createStringArray();
						IBinder p_data3 = data.readStrongBinder();
						Bundle p_data4 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
						int result = startActivities(p_data0, p_data1, p_data2, p_data3, p_data4);
						reply.writeNoException();
						reply.writeInt(result);
						return true;
					}
					case 7:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
						IBinder p_data0 = data.readStrongBinder();
						String p_data1 = data.readString();
						int p_data2 = data.readInt();
						Intent result = bindService(intent, IServiceConnection.Stub.asInterface(p_data0), p_data1, p_data2);
						reply.writeNoException();
						if (result != null)
						{
							reply.writeInt(1);
							result.writeToParcel(reply, 1);
						}
						else
						{
							reply.writeInt(0);
						}
						return true;
					}
					case 8:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder p_data0 = data.readStrongBinder();
						int p_data1 = data.readInt();
						unbindService(IServiceConnection.Stub.asInterface(p_data0), p_data1);
						reply.writeNoException();
						return true;
					}
					case 9:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
						String p_data0 = data.readString();
						int p_data1 = data.readInt();
						ComponentName result = startService(intent, p_data0, p_data1);
						reply.writeNoException();
						if (result != null)
						{
							reply.writeInt(1);
							result.writeToParcel(reply, 1);
						}
						else
						{
							reply.writeInt(0);
						}
						return true;
					}
					case 10:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
						String p_data0 = data.readString();
						int p_data1 = data.readInt();
						int result = countIntentReceivers(intent, p_data0, p_data1);
						reply.writeNoException();
						reply.writeInt(result);
						return true;
					}
					case 11:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						ComponentName p_data0 = data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null;
						IBinder p_data1 = data.readStrongBinder();
						int p_data2 = data.readInt();
						int p_data3 = data.readInt();
						publishService(p_data0, p_data1, p_data2, p_data3);
						reply.writeNoException();
						return true;
					}
					case 12:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						ProviderInfo p_data0 = data.readInt() != 0 ? ProviderInfo.CREATOR.createFromParcel(data) : null;
						IBinder result = getProviderToken(p_data0);
						reply.writeNoException();
						reply.writeStrongBinder(result);
						return true;
					}
					case 13:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
						String p_data0 = data.readString();
						int p_data1 = data.readInt();
						Intent result = resolveIntent(intent, p_data0, p_data1);
						reply.writeNoException();
						if (result != null)
						{
							reply.writeInt(1);
							result.writeToParcel(reply, 1);
						}
						else
						{
							reply.writeInt(0);
						}
						return true;
					}
					case 14:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
						String p_data0 = data.readString();
						int p_data1 = data.readInt();
						IBinder result = peekServiceToken(intent, p_data0, p_data1);
						reply.writeNoException();
						reply.writeStrongBinder(result);
						return true;
					}
					case 15:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder p_data0 = data.readStrongBinder();
						boolean p_data1 = data.readInt() != 0;
						int p_data2 = data.readInt();
						int result = setProcessState(p_data0, p_data1, p_data2);
						reply.writeNoException();
						reply.writeInt(result);
						return true;
					}
					case 16:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						int p_data0 = data.readInt();
						String p_data1 = data.readString();
						int p_data2 = data.readInt();
						List<ActivityManager.RunningTaskInfo> result = getRunningTasks(p_data0, p_data1, p_data2);
						reply.writeNoException();
						reply.writeTypedList(result);
						return true;
					}
					case 17:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						int p_data0 = data.readInt();
						IBinder p_data1 = data.readStrongBinder();
						IBinder p_data2 = data.readStrongBinder();
						linkTokens(p_data0, p_data1, p_data2);
						reply.writeNoException();
						return true;
					}
					case 18:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder p_data0 = data.readStrongBinder();
						activityDestroyed(p_data0);
						reply.writeNoException();
						return true;
					}
					case 19:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder p_data0 = data.readStrongBinder();
						removeToken(p_data0);
						reply.writeNoException();
						return true;
					}
					case 20:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder p_data0 = data.readStrongBinder();
						registerToken(p_data0);
						reply.writeNoException();
						return true;
					}
					case 21:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder p_data0 = data.readStrongBinder();
						releaseToken(p_data0);
						reply.writeNoException();
						return true;
					}
					case 22:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						String p_data0 = data.readString();
						int p_data1 = data.readInt();
						RunningAppProcessInfo result = getRunningAppProcess(p_data0, p_data1);
						reply.writeNoException();
						reply.writeInt(1);
						result.writeToParcel(reply, 1);
						return true;
					}
					case 23:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						String p_data0 = data.readString();
						int p_data1 = data.readInt();
						RunningServiceInfo result = getRunningService(p_data0, p_data1);
						reply.writeNoException();
						reply.writeInt(1);
						result.writeToParcel(reply, 1);
						return true;
					}
					case 24:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
						PendingResultData p_data1 = data.readInt() != 0 ? PendingResultData.CREATOR.createFromParcel(data) : null;
						int p_data2 = data.readInt();
						broadcastIntent(intent, p_data1, p_data2);
						reply.writeNoException();
						return true;
					}
					case 25:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						PendingResultData p_data0 = data.readInt() != 0 ? PendingResultData.CREATOR.createFromParcel(data) : null;
						finishReceiver(p_data0);
						reply.writeNoException();
						return true;
					}
					case 26:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder p_data0 = data.readStrongBinder();
						int p_data1 = data.readInt();
						String result = getCallingPackage(p_data0, p_data1);
						reply.writeNoException();
						reply.writeString(result);
						return true;
					}
					case 27:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder p_data0 = data.readStrongBinder();
						int p_data1 = data.readInt();
						ComponentName result = getActivityComponent(p_data0, p_data1);
						reply.writeNoException();
						if (result != null)
						{
							reply.writeInt(1);
							result.writeToParcel(reply, 1);
						}
						else
						{
							reply.writeInt(0);
						}
						return true;
					}
					case 28:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder p_data0 = data.readStrongBinder();
						String p_data1 = data.readString();
						int p_data2 = data.readInt();
						Intent[] p_data3 = data.createTypedArray(Intent.CREATOR);
						int p_data4 = data.readInt();
						int p_data5 = data.readInt();
						startActivityFromToken(p_data0, p_data1, p_data2, p_data3, p_data4, p_data5);
						reply.writeNoException();
						return true;
					}
					case 29:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder p_data0 = data.readStrongBinder();
						int p_data1 = data.readInt();
						finishActivity(p_data0, p_data1);
						reply.writeNoException();
						return true;
					}
					case 30:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder p_data0 = data.readStrongBinder();
						int p_data1 = data.readInt();
						String result = getPackageForToken(p_data0, p_data1);
						reply.writeNoException();
						reply.writeString(result);
						return true;
					}
					case 31:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder p_data0 = data.readStrongBinder();
						int p_data1 = data.readInt();
						int result = getTaskId(p_data0, p_data1);
						reply.writeNoException();
						reply.writeInt(result);
						return true;
					}
					case 32:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						ComponentName p_data0 = data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null;
						int p_data1 = data.readInt();
						ComponentName result = resolveComponent(p_data0, p_data1);
						reply.writeNoException();
						if (result != null)
						{
							reply.writeInt(1);
							result.writeToParcel(reply, 1);
						}
						else
						{
							reply.writeInt(0);
						}
						return true;
					}
					case 33:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						String p_data0 = data.readString();
						clearUserData(p_data0);
						reply.writeNoException();
						return true;
					}
					case 34:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						String p_data0 = data.readString();
						int p_data1 = data.readInt();
						forceStopPackage(p_data0, p_data1);
						reply.writeNoException();
						return true;
					}
				}
			}
			else
			{
				reply.writeString("com.zenvolix.lib.system.server.am.IFActivityManagerService");
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		public static class Proxy2 implements IFActivityManager
		{
			public IBinder remote;

			public Proxy2(IBinder remote)
			{
				this.remote = remote;
			}

			@Override
			public ComponentName resolveComponent(ComponentName in, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeInt(1);
					in.writeToParcel(data, 0);
					data.writeInt(userId);
					boolean success = remote.transact(32, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(reply) : null;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public Intent resolveIntent(Intent in, String resolvedType, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					if (in != null)
					{
						data.writeInt(1);
						in.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					data.writeString(resolvedType);
					data.writeInt(userId);
					boolean success = remote.transact(13, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readInt() != 0 ? Intent.CREATOR.createFromParcel(reply) : null;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public RunningAppProcessInfo getRunningAppProcess(String packageName, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeString(packageName);
					data.writeInt(userId);
					boolean success = remote.transact(22, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readInt() != 0 ? RunningAppProcessInfo.CREATOR.createFromParcel(reply) : null;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			@SneakyThrows
			public void killAppProcess(String packageName, String processName, int userId)
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeString(packageName);
					data.writeString(processName);
					data.writeInt(userId);
					boolean success = remote.transact(2, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void removeToken(IBinder token) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeStrongBinder(token);
					boolean success = remote.transact(19, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			@SneakyThrows
			public void forceStopPackage(String pkg, int userId)
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeString(pkg);
					data.writeInt(userId);
					boolean success = remote.transact(34, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int startActivities(int userId, Intent[] intents, String[] resolvedTypes, IBinder resultTo, Bundle options) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeInt(userId);
					data.writeTypedArray(intents, 0);
					data.writeStringArray(resolvedTypes);
					data.writeStrongBinder(resultTo);
					if (options != null)
					{
						data.writeInt(1);
						options.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					boolean success = remote.transact(6, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String getCallingPackage(IBinder token, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeStrongBinder(token);
					data.writeInt(userId);
					boolean success = remote.transact(26, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readString();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public Intent bindService(Intent in, IServiceConnection conn, String resolvedType, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeInt(1);
					in.writeToParcel(data, 0);
					IBinder p_conn = conn != null ? conn.asBinder() : null;
					data.writeStrongBinder(p_conn);
					data.writeString(resolvedType);
					data.writeInt(userId);
					boolean success = remote.transact(7, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readInt() != 0 ? Intent.CREATOR.createFromParcel(reply) : null;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public AppConfig getAppConfig(String packageName, String processName, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeString(packageName);
					data.writeString(processName);
					data.writeInt(userId);
					boolean success = remote.transact(1, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readInt() != 0 ? AppConfig.CREATOR.createFromParcel(reply) : null;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void finishReceiver(PendingResultData pendingResult) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					if (pendingResult != null)
					{
						data.writeInt(1);
						pendingResult.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					boolean success = remote.transact(25, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void broadcastIntent(Intent intent, PendingResultData pendingResultData, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeInt(1);
					intent.writeToParcel(data, 0);
					data.writeInt(1);
					pendingResultData.writeToParcel(data, 0);
					data.writeInt(userId);
					boolean success = remote.transact(24, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			@SneakyThrows
			public void clearUserData(String packageName)
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeString(packageName);
					boolean success = remote.transact(33, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void releaseToken(IBinder token) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeStrongBinder(token);
					boolean success = remote.transact(21, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public IBinder asBinder()
			{
				return remote;
			}

			@Override
			public IBinder getProviderToken(ProviderInfo cpi) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeInt(1);
					cpi.writeToParcel(data, 0);
					boolean success = remote.transact(12, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readStrongBinder();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int setProcessState(IBinder token, boolean start, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeStrongBinder(token);
					data.writeInt(start ? 1 : 0);
					data.writeInt(userId);
					boolean success = remote.transact(15, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			@SneakyThrows
			public void sendIntent(Intent intent, int userId)
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					if (intent != null)
					{
						data.writeInt(1);
						intent.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					data.writeInt(userId);
					boolean success = remote.transact(4, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int startActivity(int userId, Intent intent, String resolvedType, IBinder resultTo, String resultWho, int requestCode, int flags, Bundle options) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeInt(userId);
					data.writeInt(1);
					intent.writeToParcel(data, 0);
					data.writeString(resolvedType);
					data.writeStrongBinder(resultTo);
					data.writeString(resultWho);
					data.writeInt(requestCode);
					data.writeInt(flags);
					if (options != null)
					{
						data.writeInt(1);
						options.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					boolean success = remote.transact(5, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void startActivityFromToken(IBinder token, String resolvedType, int userId, Intent[] intents, int flags, int initFlags) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeStrongBinder(token);
					data.writeString(resolvedType);
					data.writeInt(userId);
					data.writeTypedArray(intents, 0);
					data.writeInt(flags);
					data.writeInt(initFlags);
					boolean success = remote.transact(28, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum, String packageName, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeInt(maxNum);
					data.writeString(packageName);
					data.writeInt(userId);
					boolean success = remote.transact(16, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.createTypedArrayList(ActivityManager.RunningTaskInfo.CREATOR);
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void activityDestroyed(IBinder token) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeStrongBinder(token);
					boolean success = remote.transact(18, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int countIntentReceivers(Intent intent, String resolvedType, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeInt(1);
					intent.writeToParcel(data, 0);
					data.writeString(resolvedType);
					data.writeInt(userId);
					boolean success = remote.transact(10, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int getTaskId(IBinder token, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeStrongBinder(token);
					data.writeInt(userId);
					boolean success = remote.transact(31, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public RunningServiceInfo getRunningService(String packageName, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeString(packageName);
					data.writeInt(userId);
					boolean success = remote.transact(23, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readInt() != 0 ? RunningServiceInfo.CREATOR.createFromParcel(reply) : null;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void publishService(ComponentName className, IBinder token, int id, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeInt(1);
					className.writeToParcel(data, 0);
					data.writeStrongBinder(token);
					data.writeInt(id);
					data.writeInt(userId);
					boolean success = remote.transact(11, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void unbindService(IServiceConnection binder, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeStrongBinder(binder.asBinder());
					data.writeInt(userId);
					boolean success = remote.transact(8, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String getPackageForToken(IBinder token, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeStrongBinder(token);
					data.writeInt(userId);
					boolean success = remote.transact(30, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readString();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			@SneakyThrows
			public boolean checkPermission(String permName, String pkgName, int userId)
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeString(permName);
					data.writeString(pkgName);
					data.writeInt(userId);
					boolean success = remote.transact(3, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readInt() != 0;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void finishActivity(IBinder token, int code) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeStrongBinder(token);
					data.writeInt(code);
					boolean success = remote.transact(29, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void linkTokens(int userId, IBinder appBinder, IBinder plugBinder) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeInt(userId);
					data.writeStrongBinder(appBinder);
					data.writeStrongBinder(plugBinder);
					boolean success = remote.transact(17, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void registerToken(IBinder token) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeStrongBinder(token);
					boolean success = remote.transact(20, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			@SneakyThrows
			public ComponentName startService(Intent intent, String resolvedType, int userId)
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					if (intent != null)
					{
						data.writeInt(1);
						intent.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					data.writeString(resolvedType);
					data.writeInt(userId);
					boolean success = remote.transact(9, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(reply) : null;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public IBinder peekServiceToken(Intent intent, String resolvedType, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeInt(1);
					intent.writeToParcel(data, 0);
					data.writeString(resolvedType);
					data.writeInt(userId);
					boolean success = remote.transact(14, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readStrongBinder();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public ComponentName getActivityComponent(IBinder token, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeStrongBinder(token);
					data.writeInt(userId);
					boolean success = remote.transact(27, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					return reply.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(reply) : null;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
