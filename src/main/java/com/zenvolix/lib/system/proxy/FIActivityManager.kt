package com.zenvolix.lib.system.proxy

import android.app.IServiceConnection
import android.content.ComponentName
import android.content.IIntentReceiver
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.os.IBinder
import android.os.IInterface
import android.os.RemoteException
import com.zenvolix.lib.FCore
import com.zenvolix.lib.client.proxy.FManifest
import com.zenvolix.lib.client.proxy.record.ProxyBroadcastRecord
import com.zenvolix.lib.client.proxy.record.ProxyPendingRecord
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.content.FIContentProvider
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import com.zenvolix.lib.utils.compat.BuildCompat
import com.zenvolix.mirror.android.content.ContentProviderNativeStatic
import com.zenvolix.mirror.android.content.pm.ParceledListSliceStatic
import com.zenvolix.mirror.android.content.pm.UserInfoStatic
import java.lang.reflect.Method
import java.util.UUID
import top.niunaijun.blackreflection.BlackReflection
import unnamed.ActivityManagerHolder
import unnamed.LogUtil
import unnamed.ArrayUtils
import unnamed.AppRegistry.Registry
import unnamed.ComponentBlacklist
import unnamed.doAsync
import unnamed.FieldAccessor
import unnamed.HookCallBack
import unnamed.IdentifyServiceConnection
import unnamed.MethodHook
import unnamed.PermissionService
import unnamed.ProxyCommon
import unnamed.ProxyTarget
import unnamed.ReceiverDeathRecipient
import unnamed.ReceiverProxy
import unnamed.ServiceDeathRecipient
import unnamed.ServiceProxy
import unnamed.SystemProviderWhitelist

@ProxyTarget("android.app.IActivityManager")
@ProxyCommon(FActivityCommon::class)
class FIActivityManager : ServiceProxy() {

    /**
     * Forwards the call with its arguments unchanged through getClientResult; no rewriting
     * happens.
     */
    @ProxyMethod("setRenderThread")
    class SetRenderThread : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? = callBack.getClientResult(userSpace, method, args)
    }

    /**
     * Returns the process list ActivityManagerHolder keeps for this package and user instead of
     * the system's list; the !! turns a null list into a NullPointerException rather than a null
     * result.
     */
    @ProxyMethod("getRunningAppProcesses")
    class GetRunningAppProcesses : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? = ActivityManagerHolder.get()
            .getRunningAppProcess(userSpace.packageName, userSpace.userId).mAppProcessInfoList!!
    }

    /**
     * Returns the running-service list ActivityManagerHolder keeps for this package and user;
     * unlike the process list above, a null list is passed back as null.
     */
    @ProxyMethod("getServices")
    class GetServices : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? = ActivityManagerHolder.get()
            .getRunningService(userSpace.packageName, userSpace.userId).mRunningServiceInfoList
    }

    @ProxyMethod("startService")
    class StartService : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>,
            callBack: HookCallBack
        ): Any? {

            // The intent sits at args[1] and its resolved type at args[2]; the type may be null.
            val intent = args[1] as Intent
            // The service is resolved only in the Registry for this user; when nothing matches,
            // the call falls through to callBack.getResult with the original arguments.
            val resolveType = args[2] as String?
            val info = Registry.get()
                .resolveService(intent, 0, resolveType, userSpace.userId) ?: return callBack.getResult(
                userSpace, method, args
            )

            // The start is queued asynchronously, so the ComponentName returned below reaches the
            // caller before StartServiceTask has run and does not prove the service started.
            doAsync(StartServiceTask(intent, resolveType, userSpace))
            return ComponentName(info.serviceInfo.packageName, info.serviceInfo.name)
        }

        private fun getRequireForeground(): Int = if (BuildCompat.isOreo()) {
            3
        } else {
            -1
        }
    }

    /**
     * Open so that BindIsolatedService and BindServiceInstance can reuse it; all three read the
     * intent, resolved type and connection from args[2], args[3] and args[4].
     */
    @ProxyMethod("bindService")
    open class BindService : MethodHook() {

        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>,
            callBack: HookCallBack
        ): Any? {
            // ActivityManagerHolder.bindService returns the intent to forward in place of the
            // caller's; a null result makes the hook return 0, which bindService callers read as a
            // failed bind, and the system is not called.
            val intent = args[2] as Intent
            val resolvedType = args[3] as String?
            val conn = args[4] as IServiceConnection?
            val tempIntent =
                ActivityManagerHolder.get().bindService(intent, conn, resolvedType, userSpace.userId)
                    ?: return 0

            // Without a connection only the intent is replaced; with one, the connection is also
            // swapped for a wrapper before forwarding.
            if (conn != null) {
                LogUtil.log(FIActivityManager::class.java.simpleName, "call System bindService: $tempIntent")
                // For this one service class name a fresh IdentifyServiceConnection is built
                // around the caller's connection and original component; it is not cached, so each
                // bind gets a new wrapper.
                val conRecipient: IServiceConnection = if (intent.component?.className == "com.heytap.openid.IdentifyService") {
                    IdentifyServiceConnection(
                        conn,
                        intent.component
                    )
                } else {
                    // The component comes from the rewritten intent, not the caller's, so the
                    // wrapper reports the component the system will actually bind.
                    var component = tempIntent.component
                    val connBinder = conn.asBinder()
                    // The cache is keyed by the caller's connection object, so repeated binds with
                    // one connection reuse a single FIServiceConnection and UnbindService can
                    // later find it.
                    var connection = FIServiceConnection.sServiceConnectDelegate[conn]
                    if (connection == null) {
                        try {
                            // The death link is registered only when a new wrapper is created; a
                            // RemoteException is printed and the wrapper is still built and
                            // cached.
                            connBinder.linkToDeath(ServiceDeathRecipient(conn, connBinder), 0)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                        // A rewritten intent with no explicit component is resolved through the
                        // host package manager; if that finds nothing, the wrapper is created with
                        // a null component.
                        if (component == null) {
                            component =
                                FCore.get().packageManager.resolveService(tempIntent, 0)?.let {
                                    ComponentName(
                                        it.serviceInfo.packageName,
                                        it.serviceInfo.name
                                    )
                                }
                        }
                        connection =
                            FIServiceConnection(conn, component, null)
                        FIServiceConnection.sServiceConnectDelegate[conn] = connection
                    }
                    connection
                }
                // The wrapper replaces the caller's connection in place, so the forwarded call
                // registers the wrapper with the system.
                args[4] = conRecipient
            }
            // The rewritten intent is forwarded even when no connection was supplied.
            args[2] = tempIntent
            return callBack.getClientResult(userSpace, method, args)
        }

    }

    /**
     * Answered entirely by ActivityManagerHolder from args[1] and args[2]; the system is never
     * called.
     */
    @ProxyMethod("stopService")
    class StopService : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>,
            callBack: HookCallBack
        ): Any? {
            val intent = args[1] as Intent
            val resolvedType = args[2] as String?
            return ActivityManagerHolder.get()
                .countIntentReceivers(intent, resolvedType, userSpace.userId)
        }
    }

    @ProxyMethod("stopServiceToken")
    class StopServiceToken : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>,
            callBack: HookCallBack
        ): Any? {
            // A null component or token returns true at once without contacting
            // ActivityManagerHolder.
            val componentName = args[0]?: return true
            val token = args[1] ?: return true
            // The start id is taken from the first argument whose type is Integer, found by
            // ArrayUtils.indexOfType, rather than from a fixed position.
            val startId =
                args[ArrayUtils.indexOfType(args, Int::class.javaObjectType)]
            ActivityManagerHolder.get().publishService(
                    componentName as ComponentName,
                    token as IBinder,
                    startId as Int,
                    userSpace.userId
                )
            // true is returned whatever ActivityManagerHolder did with the call.
            return true
        }
    }

    /**
     * Delegates to BindService unchanged, so its argument layout must keep the intent, type and
     * connection at positions 2 to 4.
     */
    @ProxyMethod("bindIsolatedService")
    class BindIsolatedService : BindService() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>,
            callBack: HookCallBack
        ): Any? = super.hook(userSpace, method, args, callBack)
    }

    /**
     * Delegates to BindService unchanged, relying on the same positions 2 to 4 as bindService.
     */
    @ProxyMethod("bindServiceInstance")
    class BindServiceInstance : BindService() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>,
            callBack: HookCallBack
        ): Any? = super.hook(userSpace, method, args, callBack)
    }

    @ProxyMethod("unbindService")
    class UnbindService : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>,
            callBack: HookCallBack
        ): Any? {
            // A null connection is forwarded to the system with the original arguments.
            val conn = args[0] as IServiceConnection? ?: return callBack.getResult(
                userSpace, method, args
            )
            // ActivityManagerHolder is told first; the system is contacted only when a wrapper was
            // cached for this connection during bindService.
            ActivityManagerHolder.get().unbindService(conn, userSpace.userId)
            FIServiceConnection.sServiceConnectDelegate[conn]?.let {
                // The cached wrapper replaces the caller's connection because the wrapper is the
                // object the system bound; the cache entry stays in place after this.
                args[0] = it
                LogUtil.log(
                    FIActivityManager::class.java.simpleName,
                    "unbindService: $it"
                )

                callBack.getResult(
                    userSpace,
                    method,
                    args
                )
            }
            // true is returned whether or not a wrapper existed, and the forwarded result is
            // discarded.
            return true
        }
    }

    /**
     * Returns 0 without forwarding, so service-group updates from the user space never reach the
     * system.
     */
    @ProxyMethod("updateServiceGroup")
    class UpdateServiceGroup : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? = 0
    }

    /**
     * Reuses BroadcastIntent, whose intent lookup by type handles the shifted arguments of the
     * feature variant.
     */
    @ProxyMethod("broadcastIntentWithFeature")
    class BroadcastIntentWithFeature : BroadcastIntent()

    @ProxyMethod("broadcastIntent")
    open class BroadcastIntent : MethodHook() {

        /**
         * Picks the first argument that is an Intent, so different broadcast signatures work; with
         * none it falls back to 1, and the cast below would then fail on whatever sits at args[1].
         */
        private fun getIntentIndex(args: Array<Any?>) =
            args.indices.find { args[it] is Intent } ?: 1

        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>,
            callBack: HookCallBack
        ): Any? {
            val intentIndex = getIntentIndex(args)
            val intent = args[intentIndex] as Intent
            // The resolved type is read from the slot directly after the intent, for example
            // args[2] when the intent is at args[1].
            val resolvedType = args[intentIndex + 1] as String?
            if (FCore.get().allowSystemInteraction(userSpace.userId,userSpace.packageName,userSpace.processName)) {
                callBack.getResult(
                    userSpace, method, args
                )
            }
            // ActivityManagerHolder turns the caller's intent into the one to send, and saveStub
            // records the pair for this user; a null result returns 0 without sending anything
            // further.
            ActivityManagerHolder.get().resolveIntent(
                intent, resolvedType, userSpace.userId
            )?.let { broadcastIntent ->
                ProxyBroadcastRecord.saveStub(
                    broadcastIntent, intent, userSpace.userId
                )
                args[intentIndex] = broadcastIntent
            } ?: return 0
            // Every array-typed argument is set to null before forwarding, which includes the
            // permission arrays in the broadcastIntent signature, so those restrictions do not
            // reach the system.
            args.indices.filter { args[it] is Array<*> }.forEach { args[it] = null }
            return callBack.getResult(userSpace, method, args)
        }
    }

    /**
     * Reuses RegisterReceiver, including its release-dependent receiver and permission positions.
     */
    @ProxyMethod("registerReceiverWithFeature")
    class RegisterReceiverWithFeature : RegisterReceiver()

    @ProxyMethod("registerReceiver")
    open class RegisterReceiver : MethodHook() {

        /**
         * Position of the permission argument: 6 on S and later, 5 on R, 4 before R.
         */
        private fun getPermissionIndex() = if (BuildCompat.isS()) {
            6
        } else if (BuildCompat.isR()) {
            5
        } else {
            4
        }

        /**
         * Position of the IIntentReceiver argument: 4 on S and later, 3 on R, 2 before R; it
         * always sits two slots ahead of the permission argument.
         */
        private fun getReceiverIndex() = if (BuildCompat.isS()) {
            4
        } else if (BuildCompat.isR()) {
            3
        } else {
            2
        }

        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>,
            callBack: HookCallBack
        ): Any? {
            // A non-null receiver is replaced by a ReceiverProxy; a null receiver is forwarded as
            // null.
            getReceiverIndex().let { receiverIndex ->
                if (args[receiverIndex] != null) {
                    var iReceiver = args[receiverIndex] as IIntentReceiver?
                    if (iReceiver != null) {
                        val iIntentReceiverBinder = iReceiver.asBinder()
                        // The cache is keyed by the receiver's binder, so registering the same
                        // receiver twice reuses one ReceiverProxy, which unregisterReceiver and
                        // finishReceiver later look up.
                        var receiverProxy = ReceiverProxy.receiverMap[iIntentReceiverBinder]
                        if (receiverProxy == null) {
                            // The death link is added only when a new proxy is created; a
                            // RemoteException is printed and the proxy is still cached.
                            try {
                                iIntentReceiverBinder.linkToDeath(
                                    ReceiverDeathRecipient(iIntentReceiverBinder), 0
                                )
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                            }
                            receiverProxy = ReceiverProxy(iReceiver, null)
                            ReceiverProxy.receiverMap[iIntentReceiverBinder] = receiverProxy
                        }
                        iReceiver = receiverProxy
                    }
                    args[receiverIndex] = iReceiver
                }
            }

            // Any permission argument is cleared before forwarding.
            getPermissionIndex().let {
                // release required permission
                if (args[it] != null) {
                    args[it] = null
                }
            }

            // Forwarded with the swapped receiver through getResultAndReplace.
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    @ProxyMethod("unregisterReceiver")
    class UnregisterReceiver : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>,
            callBack: HookCallBack
        ): Any? {
            // A null receiver is forwarded unchanged through getClientResult.
            args[0] ?: return callBack.getClientResult(
                userSpace, method, args
            )
            val old = args[0] as IInterface
            // The receiver is replaced by the ReceiverProxy cached for its binder during
            // registerReceiver; without an entry the forwarded value becomes null.
            args[0] = ReceiverProxy.receiverMap[old.asBinder()]
            return callBack.getResult(userSpace, method, args)
        }
    }

    @ProxyMethod("finishReceiver")
    class FinishReceiver : MethodHook() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, args: Array<Any?>, callBack: HookCallBack): Any? {
            // A null first argument is forwarded unchanged through getClientResult.
            args[0] ?: return callBack.getClientResult(userSpace, method, args)
            val old = args[0] as IBinder
            // The binder is swapped for its cached ReceiverProxy when one exists; otherwise the
            // original binder is forwarded.
            args[0] = ReceiverProxy.receiverMap[old]?:args[0]
            return callBack.getResult(userSpace, method, args)
        }
    }

    /**
     * Reuses GetIntentSender; the intents array is located by type, so extra leading arguments do
     * not matter.
     */
    @ProxyMethod("getIntentSenderWithSourceToken")
    class GetIntentSenderWithSourceToken : GetIntentSender()

    /**
     * Reuses GetIntentSender with the same type-based lookup of the intents array.
     */
    @ProxyMethod("getIntentSenderWithFeature")
    class GetIntentSenderWithFeature : GetIntentSender()

    @ProxyMethod("getIntentSender")
    open class GetIntentSender : MethodHook() {

        /**
         * The intents array is the first array-typed argument; only when none exists does the
         * position fall back to 6 on R and later or 5 before R.
         */
        private fun getIntentsIndex(args: Array<Any?>) = args.indices.find {
            args[it] is Array<*>
        } ?: if (BuildCompat.isR()) {
            6
        } else {
            5
        }

        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>,
            callBack: HookCallBack
        ): Any? {
            // args[0] is the sender type; only 1, 2 and 4 are rewritten, and intents of any other
            // type pass through unchanged.
            val type = args[0] as Int
            // The array is the same object held in args, so writing intents[i] below also changes
            // what is forwarded.
            val intents: Array<Intent> = args[getIntentsIndex(args)] as Array<Intent>
            for (i in intents.indices) {
                val sourceIntent = intents[i]
                when (type) {
                    //INTENT_SENDER_BROADCAST
                    1 -> {
                        // If ActivityManagerHolder cannot resolve an intent, break ends the loop:
                        // that intent and every later one stay as supplied, while earlier ones
                        // stay rewritten.
                        val proxyIntent = ActivityManagerHolder.get().resolveIntent(
                            sourceIntent, null, userSpace.userId
                        ) ?: break
                        ProxyBroadcastRecord.saveStub(
                            proxyIntent, sourceIntent, userSpace.userId
                        )
                        intents[i] = proxyIntent
                    }
                    // INTENT_SENDER_ACTIVITY
                    2 -> {
                        // The activity intent is replaced by an explicit intent to the host's
                        // pending-activity component for this fpid, and the caller's intent is
                        // saved against it for this user.
                        val proxyIntent = Intent()
                        proxyIntent.component = ComponentName(
                            FCore.hostPkg,
                            FManifest.getProxyPendingActivity(userSpace.fpid)
                        )
                        ProxyPendingRecord.saveStub(proxyIntent, sourceIntent, userSpace.userId)
                        intents[i] = proxyIntent
                    }
                    // INTENT_SENDER_SERVICE
                    4 -> {
                        val proxyIntent = Intent()
                        // A random UUID action makes each proxy service intent distinct, because
                        // the system matches pending intents by Intent.filterEquals, which
                        // compares the action; without it every service sender would share one
                        // component and could merge.
                        proxyIntent.action = UUID.randomUUID().toString()
                        proxyIntent.component = ComponentName(
                            FCore.hostPkg,
                            FManifest.getProxyPendingService()
                        )
                        ProxyPendingRecord.saveStub(proxyIntent, sourceIntent, userSpace.userId)
                        intents[i] = proxyIntent
                    }
                }
            }
            // A null sender from the system is returned as null before anything is registered.
            val intentSender = callBack.getResultAndReplace(userSpace, method, args) ?: return null
            val iInterface = intentSender as IInterface
            // token -> pkg
            val tempPkgList = Registry.get().getPackagesForUid(userSpace.fuid, userSpace.userId)
            val tempPkg = if (tempPkgList.isEmpty()) arrayOf(FCore.hostPkg) else tempPkgList
            // The sender's binder is registered with its type, the rewritten intents, uid and
            // user, which lets the later package lookup answer for this token.
            ActivityManagerHolder.get().startActivityFromToken(
                iInterface.asBinder(),
                tempPkg[0],
                type,
                intents,
                userSpace.uid,
                userSpace.userId
            )
            return intentSender
        }
    }

    @ProxyMethod("getPackageForIntentSender")
    class GetPackageForIntentSender : MethodHook() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, args: Array<Any?>, callBack: HookCallBack): Any? {
            // A null token returns null; otherwise the package comes from ActivityManagerHolder,
            // not the system.
            val token = args[0] ?: return null
            return ActivityManagerHolder.get().getPackageForToken((token as IInterface).asBinder(), userSpace.userId)
        }
    }

    @ProxyMethod("getUidForIntentSender")
    class GetUidForIntentSender : MethodHook() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, args: Array<Any?>, callBack: HookCallBack): Any? {
            // A null token returns null; otherwise the value comes from ActivityManagerHolder for
            // the token's binder and the system is not asked.
            val token = args[0] ?: return null
            val uid = ActivityManagerHolder.get().getTaskId((token as IInterface).asBinder(), userSpace.userId)
            return uid
        }
    }

    @ProxyMethod("peekService")
    class PeekService : MethodHook() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, args: Array<Any?>, callBack: HookCallBack): Any? {
            // Answered by ActivityManagerHolder from the intent at args[0] and the type at
            // args[1]; the system is not called.
            val service = args[0] as Intent
            val resolvedType = args[1] as String?
            return ActivityManagerHolder.get().peekServiceToken(service, resolvedType, userSpace.userId)
        }
    }

    /**
     * Returns 0 without forwarding, so foreground requests never reach the system.
     */
    @ProxyMethod("setServiceForeground")
    class SetServiceForeground : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? = 0
    }

    /**
     * Returns 0 without forwarding, so the system is not told that service work finished.
     */
    @ProxyMethod("serviceDoneExecuting")
    class ServiceDoneExecuting : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? = 0
    }

    @ProxyMethod("checkPermission")
    class CheckPermission : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>,
            callBack: HookCallBack
        ): Any? {
            // The eight listed permissions are always reported granted without asking
            // PermissionService; every other permission is checked for this user and package and
            // the result is logged.
            return when (val permission = args[0] as String) {
                "android.permission.WRITE_SETTINGS" -> PackageManager.PERMISSION_GRANTED
                "android.permission.ACCOUNT_MANAGER" -> PackageManager.PERMISSION_GRANTED
                "android.permission.INTERACT_ACROSS_USERS_FULL" -> PackageManager.PERMISSION_GRANTED
                "android.permission.WRITE_SECURE_SETTINGS" -> PackageManager.PERMISSION_GRANTED
                "android.permission.SEND_SMS" -> PackageManager.PERMISSION_GRANTED
                "com.google.android.providers.settings.permission.WRITE_GSETTINGS" -> PackageManager.PERMISSION_GRANTED
                "android.permission.INTERACT_ACROSS_USERS" -> PackageManager.PERMISSION_GRANTED
                "android.permission.GET_ACCOUNTS" -> PackageManager.PERMISSION_GRANTED
                else -> PermissionService.get().checkPermission(userSpace.userId, userSpace.packageName, permission).also {
                    LogUtil.log(FIActivityManager::class.java.simpleName, "checkPermission: $permission => $it")
                }
            }
        }
    }

    @ProxyMethod("checkPermissionWithToken")
    class CheckPermissionWithToken : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>,
            callBack: HookCallBack
        ): Any? {
            // Same list and fallback as CheckPermission, so a change to one list must be copied to
            // the other; only the log tag differs.
            return when (val permission = args[0] as String) {
                "android.permission.WRITE_SETTINGS" -> PackageManager.PERMISSION_GRANTED
                "android.permission.ACCOUNT_MANAGER" -> PackageManager.PERMISSION_GRANTED
                "android.permission.INTERACT_ACROSS_USERS_FULL" -> PackageManager.PERMISSION_GRANTED
                "android.permission.WRITE_SECURE_SETTINGS" -> PackageManager.PERMISSION_GRANTED
                "android.permission.SEND_SMS" -> PackageManager.PERMISSION_GRANTED
                "com.google.android.providers.settings.permission.WRITE_GSETTINGS" -> PackageManager.PERMISSION_GRANTED
                "android.permission.INTERACT_ACROSS_USERS" -> PackageManager.PERMISSION_GRANTED
                "android.permission.GET_ACCOUNTS" -> PackageManager.PERMISSION_GRANTED
                else -> PermissionService.get().checkPermission(userSpace.userId, userSpace.packageName, permission).also {
                    LogUtil.log(FIActivityManager::class.java.simpleName, "checkPermissionWithToken: $permission => $it")
                }
            }
        }
    }

    /**
     * Returns 0 without forwarding, so no URI grant reaches the system.
     */
    @ProxyMethod("grantUriPermission")
    class GrantUriPermission : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? = 0
    }

    /**
     * Returns 0 without forwarding, so no persistable grant is taken.
     */
    @ProxyMethod("takePersistableUriPermission")
    class TakePersistableUriPermission : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? = 0
    }

    @ProxyMethod("getHistoricalProcessExitReasons")
    class GetHistoricalProcessExitReasons : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? {
            // The list is created empty and never filled, so the returned ParceledListSlice holds
            // no reasons.
            val arrayList = ArrayList<Any>()
            var mReasons = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)
                ._new(arrayList)
            // If the list constructor yields null, an empty slice is built with the no-argument
            // constructor; the append loop never runs, and the slice is marked as the last one.
            if (mReasons == null) {
                mReasons = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)
                    ._new()
                for (reason in arrayList) {
                    LogUtil.asSlice(mReasons).append(reason)
                }
                LogUtil.asSlice(mReasons).setLastSlice(true)
            }
            return mReasons
        }
    }

    /**
     * Reports a UserInfo carrying the caller's userId, the name "-" and FLAG_PRIMARY, so the
     * caller sees its own user as the current primary user.
     */
    @ProxyMethod("getCurrentUser")
    class GetCurrentUser : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? = BlackReflection.create(UserInfoStatic::class.java, null, false)._new(
            userSpace.userId,
            "-",
            BlackReflection.create(UserInfoStatic::class.java, null, false).FLAG_PRIMARY().toInt()
        )
    }

    /**
     * Returns 0 without asking the system or PermissionService.
     */
    @ProxyMethod("checkUriPermission")
    class CheckUriPermission : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? = 0
    }

    /**
     * Returns 0 without registering the observer with the system.
     */
    @ProxyMethod("registerUidObserver")
    class RegisterUidObserver : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? = 0
    }

    /**
     * Returns 0 without forwarding.
     */
    @ProxyMethod("unregisterUidObserver")
    class UnregisterUidObserver : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? = 0
    }

    /**
     * Returns false without forwarding, so configuration changes never reach the system.
     */
    @ProxyMethod("updateConfiguration")
    class UpdateConfiguration : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? = false
    }

    /**
     * A non-null first argument has its binder passed to ActivityManagerHolder.finishActivity;
     * both branches return 0 and the system is never called.
     */
    @ProxyMethod("sendIntentSender")
    class SendIntentSender : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? {
            (args!![0] as IInterface?)?.let {
                ActivityManagerHolder.get().finishActivity(it.asBinder(), userSpace.userId)
            } ?: return 0
            return 0
        }
    }

    /**
     * Returns 0 without forwarding, so crash reports never reach the system.
     */
    @ProxyMethod("handleApplicationCrash")
    class HandleApplicationCrash : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? = 0
    }

    /**
     * Returns true without clearing any data.
     */
    @ProxyMethod("clearApplicationUserData")
    class ClearApplicationUserData : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? = true
    }

    @ProxyMethod("getContentProvider")
    class GetContentProvider : MethodHook() {

        // from Q on, the calling package comes before the authority
        private fun getAuthIndex() = if (BuildCompat.isQ()) {
            2
        } else {
            1
        }

        /**
         * The user id follows the authority: args[3] on Q and later, args[2] before Q.
         */
        private fun getUserIndex() = getAuthIndex() + 1

        /**
         * A provider is blocked by its package, process and class name for this user; blocked
         * providers produce a null holder in both branches below.
         */
        private fun isBlack(userId: Int, info: ProviderInfo) =
            ComponentBlacklist.isBlocked(userId, info.packageName, info.processName, info.name)

        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>?,
            callBack: HookCallBack
        ): Any? {
            // Missing arguments or a null authority return null without contacting the system.
            val nonNullArgs = args?: return null
            val auth = nonNullArgs[getAuthIndex()] ?: return null
            // On Q and later args[1] is the calling package, replaced with the host package before
            // any forwarding.
            if (BuildCompat.isQ()) {
                nonNullArgs[1] = FCore.hostPkg
            }
            LogUtil.log(FIActivityManager::class.java.simpleName, "getContentProvider: $auth")

            // This host-side resolution is used only to detect providers the host package itself
            // owns.
            val packageManager = FCore.get().packageManager
            val resolveProvider =
                packageManager.resolveContentProvider((auth as String), 0)
            // system and host providers go to the real system
            return if (auth.startsWith("com.android") || SystemProviderWhitelist.whitelist.contains(
                    auth
                ) || (resolveProvider?.packageName == FCore.hostPkg)
            ) {
                // Platform, whitelisted and host-owned authorities are forwarded with the host
                // package in place; a null holder is returned as null.
                val contentProviderHolder = callBack.getClientResult(userSpace, method, nonNullArgs)
                LogUtil.log(FIActivityManager::class.java.simpleName, "getContentProvider > getClientResult: $contentProviderHolder")
                contentProviderHolder ?: return null

                // get field provider from contentProviderHolder
                val providerReader = FieldAccessor.ofClass(contentProviderHolder::class.java)
                providerReader.apply {
                    setInstance(contentProviderHolder)
                    target = contentProviderHolder
                    selectField("provider")
                }

                // The holder's provider and info fields are read by reflection.
                val oldContentProvider = providerReader.getField() as IInterface
                val infoReader = FieldAccessor.ofClass(contentProviderHolder::class.java)
                infoReader.apply {
                    setInstance(contentProviderHolder)
                    target = contentProviderHolder
                    selectField("info")
                }
                val providerInfo = infoReader.getField() as ProviderInfo
                val userId = userSpace.userId
                if (isBlack(userId, providerInfo)) {
                    return null
                }
                // create ContentProvider Proxy
                val newContentProvider = FIContentProvider.getProxy(
                    oldContentProvider.asBinder(), providerInfo, true
                )
                // set field provider to contentProviderHolder
                val providerWriter = FieldAccessor.ofClass(contentProviderHolder::class.java)
                providerWriter.apply {
                    setInstance(contentProviderHolder)
                    target = contentProviderHolder
                    selectField("provider")
                }
                // The proxy binder is turned into a provider interface through
                // ContentProviderNative.asInterface and written into the same holder, so the
                // caller gets the system's holder with only its provider replaced.
                val contentProviderStub = BlackReflection.create(
                    ContentProviderNativeStatic::class.java, null, false
                ).asInterface(newContentProvider)
                providerWriter.setField(providerWriter.target, contentProviderStub)
                return contentProviderHolder
            } else {
                // The authority FManifest reserves for the system provider is forwarded unchanged.
                if (FManifest.getSystemProviderAuth() == auth) {
                    return callBack.getResult(userSpace, method, nonNullArgs)
                }
                // Other authorities are resolved only in the Registry for this user, with
                // GET_META_DATA; an unknown authority returns null.
                val providerInfo =
                    Registry.get().resolveProvider(auth, PackageManager.GET_META_DATA, userSpace.userId) ?: return null
                if (isBlack(userSpace.userId,providerInfo)){
                    return null
                }
                // The provider's package and process must have an app config for this user, or
                // null is returned.
                val appConfig = ActivityManagerHolder.get().getAppConfig(providerInfo.packageName, providerInfo.processName, userSpace.userId) ?: return null
                // The authority becomes the host proxy authority for the provider's fpid and the
                // user becomes the host user; on Q and later that writes args[2] and args[3].
                nonNullArgs[getAuthIndex()] = FManifest.getProxyAuthorities(appConfig.fpid)
                nonNullArgs[getUserIndex()] = FCore.getHostUserId()

                // Only a provider in a different fpid from the caller is served; a provider
                // sharing the caller's fpid gets null.
                if (appConfig.fpid != userSpace.fpid) {
                    val proxyContentProviderHolder =
                        callBack.getResult(userSpace, method, nonNullArgs)

                    // take content provider
                    val contentProvider =
                        ActivityManagerHolder.get().getProviderToken(providerInfo) ?: return null

                    val newContentProvider =
                        FIContentProvider.getProxy(contentProvider, providerInfo, false)

                    // set info to holder
                    val infoWriter = FieldAccessor.of(proxyContentProviderHolder)
                    infoWriter.apply {
                        selectField("info")
                        setField(target, providerInfo)
                    }

                    // set provider to holder
                    val providerWriter = FieldAccessor.ofClass(proxyContentProviderHolder::class.java)
                    providerWriter.apply {
                        setInstance(proxyContentProviderHolder)
                        target = proxyContentProviderHolder
                        selectField("provider")
                    }

                    // The provider field gets a stub built from the wrapped binder, the same way
                    // as in the platform branch above.
                    val contentProviderStub = BlackReflection.create(
                        ContentProviderNativeStatic::class.java, null, false
                    ).asInterface(newContentProvider)
                    providerWriter.setField(providerWriter.target, contentProviderStub)
                    return proxyContentProviderHolder
                } else {
                    return null
                }
            }
        }
    }
}
