/*
 * Declares a binder contract for an activity-manager-style service: per-user app configuration,
 * process killing and force-stopping, permission checks, activity and service start/bind,
 * providers, broadcasts and token bookkeeping. The nested Stub is the receiving side: onTransact
 * picks a case by transaction code, reads the arguments from the incoming Parcel, calls the
 * abstract method and writes the reply. The nested Proxy is the calling side: each method writes
 * the interface token and the same arguments in the same order, runs a synchronous transact with
 * the matching code, then reads the exception header and the result. The two sides share nothing
 * but this wire layout, so a code number or field order changed on one side must be changed on the
 * other. Nullable parcelables travel behind an int flag, 1 for present and 0 for absent.
 */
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

/**
 * Extending IInterface gives each implementation an asBinder method, so a Stub or a Proxy can be
 * handed to a Parcel or to code that expects a binder object.
 */
public interface IFActivityManager extends IInterface
{
	/**
	 * Carried by transaction code 1. A null result goes over the wire as a 0 flag, and the Proxy
	 * turns that flag back into null.
	 */
	AppConfig getAppConfig(String packageName, String processName, int userId) throws RemoteException;

	void killAppProcess(String packageName, String processName, int userId);

	/**
	 * Code 3. The boolean result is sent as an int, 1 for true and 0 for false.
	 */
	boolean checkPermission(String permName, String pkgName, int userId);

	/**
	 * Code 4. The intent may be null; the Stub then passes null to the implementation.
	 */
	void sendIntent(Intent intent, int userId);

	/**
	 * Code 5. userId is the first field on the wire, before the intent, unlike most other calls
	 * where it comes last.
	 */
	int startActivity(int userId, Intent intent, String resolvedType, IBinder resultTo, String resultWho, int requestCode, int flags, Bundle bundle) throws RemoteException;

	/**
	 * Code 6. A null intents array survives the trip as null, because typed arrays encode null as
	 * a length of -1.
	 */
	int startActivities(int userId, Intent[] intents, String[] resolvedTypes, IBinder resultTo, Bundle bundle) throws RemoteException;

	/**
	 * Code 28. The int arguments and the intents array are sent in declaration order after the
	 * token and package name.
	 */
	void startActivityFromToken(IBinder token, String packageName, int type, Intent[] intents, int uid, int userId) throws RemoteException;

	void finishActivity(IBinder token, int userId) throws RemoteException;

	/**
	 * Code 32. The reply carries a present/absent flag, so a null component comes back as null.
	 */
	ComponentName resolveComponent(ComponentName componentName, int userId) throws RemoteException;

	/**
	 * Code 13. Both the argument intent and the returned intent are flag-prefixed and may be null
	 * on the wire.
	 */
	Intent resolveIntent(Intent intent, String resolvedType, int userId) throws RemoteException;

	ComponentName startService(Intent intent, String resolvedType, int userId);

	/**
	 * Code 14. The returned binder may be null, since writeStrongBinder and readStrongBinder both
	 * accept null.
	 */
	IBinder peekServiceToken(Intent intent, String resolvedType, int userId) throws RemoteException;

	/**
	 * Code 7. The connection crosses the process boundary as its raw binder and is rewrapped with
	 * IServiceConnection.Stub.asInterface on the receiving side.
	 */
	Intent bindService(Intent service, IServiceConnection conn, String resolvedType, int userId) throws RemoteException;

	void unbindService(IServiceConnection binder, int userId) throws RemoteException;

	/**
	 * Code 11. The int named id here travels as the Stub's startId.
	 */
	void publishService(ComponentName className, IBinder token, int id, int userId) throws RemoteException;

	IBinder getProviderToken(ProviderInfo info) throws RemoteException;

	/**
	 * Code 31. The task id is returned as a plain int with no flag.
	 */
	int getTaskId(IBinder token, int userId) throws RemoteException;

	/**
	 * Code 20. It shares its one-binder wire layout with releaseToken (21), removeToken (19) and
	 * activityDestroyed (18), so only the code tells them apart.
	 */
	void registerToken(IBinder token) throws RemoteException;

	void releaseToken(IBinder token) throws RemoteException;

	void removeToken(IBinder token) throws RemoteException;

	int setProcessState(IBinder token, boolean onlyRoot, int userId) throws RemoteException;

	/**
	 * Code 17. userId is written before the two binders, and the Stub reads them back in that
	 * order.
	 */
	void linkTokens(int userId, IBinder appBinder, IBinder plugBinder) throws RemoteException;

	/**
	 * Code 24. Intent and pending-result data each get their own present flag.
	 */
	void broadcastIntent(Intent intent, PendingResultData pendingResultData, int userId) throws RemoteException;

	/**
	 * Code 25. The pending result may be null on the wire.
	 */
	void finishReceiver(PendingResultData pendingResult) throws RemoteException;

	/**
	 * Code 26. The string result is written raw and may be null.
	 */
	String getCallingPackage(IBinder token, int userId) throws RemoteException;

	ComponentName getActivityComponent(IBinder token, int userId) throws RemoteException;

	String getPackageForToken(IBinder token, int userId) throws RemoteException;

	/**
	 * Code 10. Returns a count as a plain int.
	 */
	int countIntentReceivers(Intent intent, String resolvedType, int userId) throws RemoteException;

	void activityDestroyed(IBinder token) throws RemoteException;

	/**
	 * Code 33. Unlike the other per-package calls, this one carries no user id.
	 */
	void clearUserData(String packageName);

	void forceStopPackage(String packageName, int userId);

	/**
	 * Code 16. The list is sent with writeTypedList and rebuilt with createTypedArrayList, so a
	 * null list comes back as null.
	 */
	List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum, String packageName, int userId) throws RemoteException;

	/**
	 * Code 22. On the Stub side the present flag is written without a null check before the result
	 * is flattened.
	 */
	RunningAppProcessInfo getRunningAppProcess(String packageName, int userId) throws RemoteException;

	RunningServiceInfo getRunningService(String packageName, int userId) throws RemoteException;

	/**
	 * Server implementations extend this abstract class and supply every interface method; Binder
	 * delivers each incoming call to onTransact on a binder thread.
	 */
	abstract class Stub extends Binder implements IFActivityManager
	{
		/**
		 * Equals 0. Case 1 writes it as the absent flag, the same value that other cases write as
		 * a literal 0.
		 */
		public static final int defaultValue = 0;

		public Stub()
		{
			// attachInterface records this object under the descriptor, so queryLocalInterface
			// with that same descriptor in this process returns the object itself.
			attachInterface(this, "com.zenvolix.lib.system.server.am.IFActivityManagerService");
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			// INTERFACE_TRANSACTION is the platform's descriptor query. It is answered in the else
			// branch and needs no token check.
			if (code != IBinder.INTERFACE_TRANSACTION)
			{
				// Declared once outside the switch so the cases that take an intent can share it.
				// Starting at null matters in case 4, where an absent flag simply skips the
				// assignment.
				Intent intent = null;
				switch (code)
				{
					case 1:
					{
						// Checks the interface token that the Proxy's writeInterfaceToken put at
						// the head of the parcel, and throws if it differs. Every case does this
						// before reading any argument.
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						String packageName = data.readString();
						String processName = data.readString();
						int userId = data.readInt();
						AppConfig result = getAppConfig(packageName, processName, userId);
						// Must come before any result, because the Proxy calls readException first
						// and expects the exception header at the front of the reply.
						reply.writeNoException();
						if (result != null)
						{
							// The flag 1 tells the Proxy a parcelable follows. The flags argument
							// 1 to writeToParcel is PARCELABLE_WRITE_RETURN_VALUE, marking the
							// object as a return value.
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
						String packageName = data.readString();
						String processName = data.readString();
						int userId = data.readInt();
						killAppProcess(packageName, processName, userId);
						reply.writeNoException();
						return true;
					}
					case 3:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						String permName = data.readString();
						String pkgName = data.readString();
						int userId = data.readInt();
						boolean result = checkPermission(permName, pkgName, userId);
						reply.writeNoException();
						// true is encoded as 1 and false as 0; the Proxy treats any nonzero value
						// as true.
						reply.writeInt(result ? 1 : 0);
						return true;
					}
					case 4:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						// A nonzero flag means the Proxy flattened an intent right after it; with
						// 0, intent stays null and the next int read is the user id.
						if (data.readInt() != 0)
						{
							intent = Intent.CREATOR.createFromParcel(data);
						}
						int userId = data.readInt();
						sendIntent(intent, userId);
						reply.writeNoException();
						return true;
					}
					case 5:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						int userId = data.readInt();
						// Field order for code 5: userId, intent flag and intent, resolvedType,
						// resultTo, resultWho, requestCode, startFlags, then the options flag and
						// bundle. The Proxy writes in exactly this order.
						intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
						String resolvedType = data.readString();
						IBinder resultTo = data.readStrongBinder();
						String resultWho = data.readString();
						int requestCode = data.readInt();
						int startFlags = data.readInt();
						Bundle options = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
						int result = startActivity(userId, intent, resolvedType, resultTo, resultWho, requestCode, startFlags, options);
						reply.writeNoException();
						reply.writeInt(result);
						return true;
					}
					case 6:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						int userId = data.readInt();
						// createTypedArray returns null when the writer wrote a length of -1 for a
						// null array.
						Intent[] intents = data.createTypedArray(Intent.CREATOR);
						String[] resolvedTypes = data.createStringArray();
						IBinder resultTo = data.readStrongBinder();
						// The options bundle is optional: flag 1 means a bundle follows, and 0
						// yields null.
						Bundle options = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
						int result = startActivities(userId, intents, resolvedTypes, resultTo, options);
						reply.writeNoException();
						reply.writeInt(result);
						return true;
					}
					case 7:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
						IBinder conn = data.readStrongBinder();
						String resolvedType = data.readString();
						int userId = data.readInt();
						// asInterface wraps the raw connection binder in an IServiceConnection,
						// either a local object or a proxy. A null binder gives a null connection.
						Intent result = bindService(intent, IServiceConnection.Stub.asInterface(conn), resolvedType, userId);
						reply.writeNoException();
						if (result != null)
						{
							reply.writeInt(1);
							result.writeToParcel(reply, 1);
						}
						else
						{
							// The flag 0 means no intent follows, so the Proxy returns null.
							reply.writeInt(0);
						}
						return true;
					}
					case 8:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder conn = data.readStrongBinder();
						int userId = data.readInt();
						// The connection is rewrapped here just as it is in bindService, so the
						// implementation receives a proxy for the same remote connection object.
						unbindService(IServiceConnection.Stub.asInterface(conn), userId);
						reply.writeNoException();
						return true;
					}
					case 9:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
						String resolvedType = data.readString();
						int userId = data.readInt();
						ComponentName result = startService(intent, resolvedType, userId);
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
						String resolvedType = data.readString();
						int userId = data.readInt();
						int result = countIntentReceivers(intent, resolvedType, userId);
						reply.writeNoException();
						reply.writeInt(result);
						return true;
					}
					case 11:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						// startId in this case matches the Proxy's id parameter; both are single
						// ints in the same position.
						ComponentName className = data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null;
						IBinder token = data.readStrongBinder();
						int startId = data.readInt();
						int userId = data.readInt();
						publishService(className, token, startId, userId);
						reply.writeNoException();
						return true;
					}
					case 12:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						// Provider info is flag-prefixed. With a 0 flag the implementation
						// receives null.
						ProviderInfo info = data.readInt() != 0 ? ProviderInfo.CREATOR.createFromParcel(data) : null;
						IBinder result = getProviderToken(info);
						reply.writeNoException();
						// The binder is written directly with no flag, because writeStrongBinder
						// can encode null by itself.
						reply.writeStrongBinder(result);
						return true;
					}
					case 13:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
						String resolvedType = data.readString();
						int userId = data.readInt();
						Intent result = resolveIntent(intent, resolvedType, userId);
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
						String resolvedType = data.readString();
						int userId = data.readInt();
						IBinder result = peekServiceToken(intent, resolvedType, userId);
						reply.writeNoException();
						reply.writeStrongBinder(result);
						return true;
					}
					case 15:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder token = data.readStrongBinder();
						// The boolean arrives as an int; any nonzero value counts as true.
						boolean onlyRoot = data.readInt() != 0;
						int userId = data.readInt();
						int result = setProcessState(token, onlyRoot, userId);
						reply.writeNoException();
						reply.writeInt(result);
						return true;
					}
					case 16:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						int maxNum = data.readInt();
						String packageName = data.readString();
						int userId = data.readInt();
						List<ActivityManager.RunningTaskInfo> result = getRunningTasks(maxNum, packageName, userId);
						reply.writeNoException();
						// writeTypedList writes a count and then each element, or -1 for a null
						// list, which the Proxy's createTypedArrayList turns back into null.
						reply.writeTypedList(result);
						return true;
					}
					case 17:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						int userId = data.readInt();
						// Read order must match the Proxy: userId first, then the app binder, then
						// the plug binder.
						IBinder appBinder = data.readStrongBinder();
						IBinder plugBinder = data.readStrongBinder();
						linkTokens(userId, appBinder, plugBinder);
						reply.writeNoException();
						return true;
					}
					case 18:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder token = data.readStrongBinder();
						activityDestroyed(token);
						reply.writeNoException();
						return true;
					}
					case 19:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder token = data.readStrongBinder();
						removeToken(token);
						reply.writeNoException();
						return true;
					}
					case 20:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder token = data.readStrongBinder();
						registerToken(token);
						reply.writeNoException();
						return true;
					}
					case 21:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder token = data.readStrongBinder();
						releaseToken(token);
						reply.writeNoException();
						return true;
					}
					case 22:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						String packageName = data.readString();
						int userId = data.readInt();
						RunningAppProcessInfo result = getRunningAppProcess(packageName, userId);
						reply.writeNoException();
						// Unlike the nullable cases, the present flag is written without a test
						// and writeToParcel is called on the result directly.
						reply.writeInt(1);
						result.writeToParcel(reply, 1);
						return true;
					}
					case 23:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						String packageName = data.readString();
						int userId = data.readInt();
						RunningServiceInfo result = getRunningService(packageName, userId);
						reply.writeNoException();
						reply.writeInt(1);
						result.writeToParcel(reply, 1);
						return true;
					}
					case 24:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
						// Two independent flags: one for the intent and one for the pending-result
						// data, each followed by its parcelable when set.
						PendingResultData pendingResultData = data.readInt() != 0 ? PendingResultData.CREATOR.createFromParcel(data) : null;
						int userId = data.readInt();
						broadcastIntent(intent, pendingResultData, userId);
						reply.writeNoException();
						return true;
					}
					case 25:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						PendingResultData pendingResult = data.readInt() != 0 ? PendingResultData.CREATOR.createFromParcel(data) : null;
						finishReceiver(pendingResult);
						reply.writeNoException();
						return true;
					}
					case 26:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder token = data.readStrongBinder();
						int userId = data.readInt();
						String result = getCallingPackage(token, userId);
						reply.writeNoException();
						// Strings are written raw; Parcel encodes a null string itself, so no flag
						// is needed.
						reply.writeString(result);
						return true;
					}
					case 27:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder token = data.readStrongBinder();
						int userId = data.readInt();
						ComponentName result = getActivityComponent(token, userId);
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
						IBinder token = data.readStrongBinder();
						String packageName = data.readString();
						int type = data.readInt();
						// The typed intents array comes between the int type and the uid,
						// mirroring the Proxy's write order.
						Intent[] intents = data.createTypedArray(Intent.CREATOR);
						int uid = data.readInt();
						int userId = data.readInt();
						startActivityFromToken(token, packageName, type, intents, uid, userId);
						reply.writeNoException();
						return true;
					}
					case 29:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder token = data.readStrongBinder();
						int userId = data.readInt();
						finishActivity(token, userId);
						reply.writeNoException();
						return true;
					}
					case 30:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder token = data.readStrongBinder();
						int userId = data.readInt();
						String result = getPackageForToken(token, userId);
						reply.writeNoException();
						reply.writeString(result);
						return true;
					}
					case 31:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						IBinder token = data.readStrongBinder();
						int userId = data.readInt();
						int result = getTaskId(token, userId);
						reply.writeNoException();
						reply.writeInt(result);
						return true;
					}
					case 32:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						ComponentName componentName = data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null;
						int userId = data.readInt();
						ComponentName result = resolveComponent(componentName, userId);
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
						String packageName = data.readString();
						clearUserData(packageName);
						reply.writeNoException();
						return true;
					}
					case 34:
					{
						data.enforceInterface("com.zenvolix.lib.system.server.am.IFActivityManagerService");
						String packageName = data.readString();
						int userId = data.readInt();
						forceStopPackage(packageName, userId);
						reply.writeNoException();
						return true;
					}
				}
			}
			else
			{
				// Replies with the descriptor string alone, with no exception header, which is how
				// the platform's interface query is answered.
				reply.writeString("com.zenvolix.lib.system.server.am.IFActivityManagerService");
				return true;
			}
			// Codes not listed in the switch leave it without returning and reach Binder's default
			// handling, which covers the platform's own codes and returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder()
		{
			// The stub itself is the binder, so handing it to a Parcel sends this object.
			return this;
		}

		/**
		 * Client-side wrapper around a remote IBinder. Every method obtains two pooled parcels,
		 * writes the token and arguments, runs a synchronous transact, reads the exception header
		 * and then the result, and recycles both parcels in finally.
		 */
		public static class Proxy implements IFActivityManager
		{
			/**
			 * The binder that every transact goes through, and what asBinder returns.
			 */
			public IBinder remote;

			public Proxy(IBinder remote)
			{
				this.remote = remote;
			}

			@Override
			public ComponentName resolveComponent(ComponentName in, int userId) throws RemoteException
			{
				// Parcels come from a pool; recycling both in finally returns them even when
				// transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					// The present flag is written with no test and writeToParcel is called
					// directly, so callers must pass a non-null component.
					data.writeInt(1);
					in.writeToParcel(data, 0);
					data.writeInt(userId);
					// Flags 0 makes the call synchronous: the thread blocks until the Stub has
					// filled the reply.
					boolean success = remote.transact(32, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					// Rethrows any exception recorded in the reply header. Otherwise it consumes
					// the no-exception marker, leaving the payload next to read.
					reply.readException();
					// The flag decides between unparceling a component and returning null,
					// mirroring case 32.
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
					// A null intent is sent as flag 0, which the Stub's case 13 turns back into
					// null.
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
					// The read order, flag first and then the intent, matches case 13's flagged
					// write.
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
					// Parses the flag and the info in the same order case 22 writes them.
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
					// There is no payload to read; the call just waits for the reply and surfaces
					// any remote exception.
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
					// The token is sent as a binder reference, so the service receives the same
					// object identity the caller holds.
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
					// Code 34 carries the package and user id in that order, matching the Stub's
					// reads.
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
					// writeTypedArray writes -1 for a null array and otherwise the length and each
					// element, matching createTypedArray in case 6.
					data.writeTypedArray(intents, 0);
					// writeStringArray also encodes null, so resolvedTypes may be null.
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
					// The int result follows directly after the exception header, with no flag.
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
					// May return null if the service wrote a null string.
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
					// The intent flag is written with no test, so the intent must not be null
					// here.
					data.writeInt(1);
					in.writeToParcel(data, 0);
					// A null connection is mapped to a null binder rather than dereferenced;
					// otherwise its binder is sent so the service can call back into it.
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
					// The returned intent is flag-prefixed, as written by case 7.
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
					// A 0 flag, written by case 1 when the config is null, gives null here.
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
					// A null pending result is sent as flag 0, and case 25 then passes null on.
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
					// Both present flags are written unconditionally, so intent and
					// pendingResultData must be non-null for this method.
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
					// Only the package name follows the token, which matches case 33.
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
				// Returns the wrapped remote binder, so passing this proxy over binder forwards
				// the original remote object.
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
					// The provider info is always flagged present and flattened directly, so it
					// must be non-null.
					data.writeInt(1);
					cpi.writeToParcel(data, 0);
					boolean success = remote.transact(12, data, reply, 0);
					if (!success)
					{
						int fallback = defaultValue;
					}
					reply.readException();
					// The provider token comes back as a raw binder and may be null.
					return reply.readStrongBinder();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int setProcessState(IBinder token, boolean onlyRoot, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeStrongBinder(token);
					// The boolean is encoded as 1 or 0, which case 15 reads as nonzero for true.
					data.writeInt(onlyRoot ? 1 : 0);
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
					// A null intent is allowed and is sent as flag 0.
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
					// userId goes first to match case 5's read order; moving it would misalign
					// every later field.
					data.writeInt(userId);
					data.writeInt(1);
					// The intent flag is hardcoded to 1, so the intent must be non-null.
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
			public void startActivityFromToken(IBinder token, String packageName, int type, Intent[] intents, int uid, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeStrongBinder(token);
					data.writeString(packageName);
					data.writeInt(type);
					// The typed array sits between type and uid, matching case 28.
					data.writeTypedArray(intents, 0);
					data.writeInt(uid);
					data.writeInt(userId);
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
					// Rebuilds the list with the platform's RunningTaskInfo creator; a -1 count
					// from the Stub yields null.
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
					// Present flag without a test: a non-null intent is required.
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
					// The count arrives as a plain int.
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
					// Read side of case 23, flag first and then the service info.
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
					// className must be non-null, since its flag is hardcoded to 1 and it is
					// flattened directly.
					className.writeToParcel(data, 0);
					data.writeStrongBinder(token);
					// id occupies the slot that case 11 reads as startId.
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
					// binder.asBinder() is called directly, so the connection must be non-null,
					// unlike bindService, which maps null to a null binder.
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
					// Returns the raw string written by case 30, which can be null.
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
					// Any nonzero int counts as granted, matching case 3's 1/0 encoding.
					return reply.readInt() != 0;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void finishActivity(IBinder token, int userId) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.zenvolix.lib.system.server.am.IFActivityManagerService");
					data.writeStrongBinder(token);
					data.writeInt(userId);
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
					// appBinder must be written before plugBinder; case 17 reads them
					// positionally.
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
					// A null intent is encoded as flag 0 rather than dereferenced.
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
					// A 0 flag from case 9 means the service returned no component, so null is
					// returned.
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
					// This intent is flagged present unconditionally and must be non-null.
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
					// Returns whatever binder the service wrote, possibly null.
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
					// Mirrors case 27: the flag decides between a component and null.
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
