package unnamed

import android.app.ActivityManager
import android.app.IServiceConnection
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Process
import android.os.SystemClock
import com.zenvolix.lib.FCore
import com.zenvolix.lib.client.proxy.FManifest
import com.zenvolix.lib.client.proxy.record.ProxyBroadcastRecord
import com.zenvolix.lib.client.proxy.record.ProxyPendingRecord
import com.zenvolix.lib.common.AppConfig
import com.zenvolix.lib.common.am.PendingResultData
import com.zenvolix.lib.common.am.RunningAppProcessInfo
import com.zenvolix.lib.common.am.RunningServiceInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Both names refer to the same class and the same single instance.
 */
typealias ActivityManagerHolder = AmsHolder

/** A process of a virtual app: [uid] is its virtual uid, [fpid] its proxy slot, [pid] the real pid it runs in. */
class ProcessRecord(val packageName: String, val processName: String, val userId: Int, val uid: Int, val fpid: Int, val pid: Int) {
    companion object {
        /**
         * The host process has no proxy slot, so fpid is -1. It runs as space 0 with the real uid.
         */
        fun host(pid: Int) = ProcessRecord(FCore.hostPkg, FCore.hostPkg, 0, Process.myUid(), -1, pid)
    }
}

/** A started and/or bound service of a virtual app. */
class ServiceRecord(val component: ComponentName, val userId: Int, val process: ProcessRecord) {
    /**
     * The key is the client's connection binder and the value is the intent it bound with. While
     * this map is not empty, a stopped service keeps its record.
     */
    val connections = ConcurrentHashMap<IBinder, Intent>()
    var started = false
    /**
     * This counts the starts. publishService compares a stop's startId against it.
     */
    var startId = 0
    var binder: IBinder? = null
    val activeSince = SystemClock.elapsedRealtime()
}

/** An intent sender a virtual app made: its (rewritten) intents by kind (1 broadcast, 2 activity, 4 service). */
class IntentSenderRecord(val packageName: String, val type: Int, val intents: Array<Intent>?, val uid: Int, val userId: Int)

/**
 * The virtual activity manager: the server side of [IFActivityManager]. It keeps the records of the virtual
 * apps' processes, activities (stacks), services, intent senders and pending broadcasts. Several methods serve
 * the hook that calls them under the interface's name (see each); activities start in host proxy activities.
 */
class AmsHolder private constructor() : IFActivityManager.Stub() {

    /**
     * Copy-on-write lists let stopAllPackages and the kill methods call endProcess while they
     * iterate. The iteration runs over a snapshot, so removing records does not throw.
     */
    val processes = CopyOnWriteArrayList<ProcessRecord>()
    private val services = CopyOnWriteArrayList<ServiceRecord>()
    private val stacks = CopyOnWriteArrayList<ActivityStack>()
    private val senders = ConcurrentHashMap<IBinder, IntentSenderRecord>()
    private val broadcasts = ConcurrentHashMap<IBinder, Intent>()
    private val taskIds = AtomicInteger()

    private val pm get() = AppRegistry.getPackageManager()
    private val context get() = FCore.get().context

    /**
     * Every record made by startProcess carries this process's pid, so several records share a
     * pid. The last one added wins.
     */
    fun findProcess(pid: Int): ProcessRecord? = processes.lastOrNull { it.pid == pid }

    /** The process of a virtual app, started when it doesn't run; null when the app isn't installed or no proxy slot is free. */
    @Synchronized
    private fun startProcess(pkg: String, processName: String?, userId: Int): ProcessRecord? {
        val name = processName ?: pkg
        // There is at most one record for each package, process name and space. A second request
        // returns the running one.
        processes.firstOrNull { it.packageName == pkg && it.processName == name && it.userId == userId }?.let { return it }
        val info = pm.getApplicationInfo(pkg, 0, userId) ?: return null
        // This takes the lowest free slot in 0 until FREE_COUNT. For example, with slots 0 and 2
        // in use it returns 1. When every slot is taken, it returns null.
        val fpid = (0 until FManifest.FREE_COUNT).firstOrNull { id -> processes.none { it.fpid == id } } ?: return null
        // The guest runtime is a stand-in that runs in this process.
        return ProcessRecord(pkg, name, userId, info.uid, fpid, Process.myPid()).also { processes += it }
    }

    /**
     * The process's activities leave their stacks first, so stacks left empty can then be dropped.
     * The intent senders of its package in that space go too.
     */
    private fun endProcess(process: ProcessRecord) {
        processes.remove(process)
        services.removeAll { it.process == process }
        stacks.forEach { stack -> stack.records.removeAll { it.process == process } }
        stacks.removeAll { it.records.isEmpty() }
        senders.values.removeAll { it.packageName == process.packageName && it.userId == process.userId }
    }

    /** Launches an app's activity (FCore.launchApk); throws when nothing in the space resolves it. */
    fun launchIntent(intent: Intent, userId: Int) {
        // There is no caller and no request code, so the activity always starts a stack of its own
        // affinity unless one exists.
        startActivity(userId, intent, null, null, null, -1, 0, null)
    }

    /** Ends every running record of every space. */
    fun stopAllPackages() {
        // This ends the processes only. The pending-broadcast tokens are dropped separately.
        processes.forEach(::endProcess)
        broadcasts.clear()
    }

    override fun getAppConfig(packageName: String, processName: String?, userId: Int): AppConfig? =
        startProcess(packageName, processName, userId)?.let { AppConfig(it.packageName, it.processName, userId, it.uid, it.fpid) }

    override fun killAppProcess(packageName: String, processName: String?, userId: Int) {
        processes.filter { it.packageName == packageName && it.userId == userId && (processName == null || it.processName == processName) }
            .forEach(::endProcess)
    }

    override fun checkPermission(permName: String, pkgName: String, userId: Int) =
        PermissionService.get().checkPermission(userId, pkgName, permName) == PackageManager.PERMISSION_GRANTED

    override fun sendIntent(intent: Intent, userId: Int) = broadcastIntent(intent, null, userId)

    /** The activity the intent starts in the space; null when none resolves or it is disabled (ComponentBlacklist). */
    fun resolveActivity(intent: Intent, resolvedType: String?, userId: Int) = pm.resolveActivity(intent, 0, resolvedType, userId)
        ?.activityInfo?.takeUnless { ComponentBlacklist.isBlocked(userId, it, 'a') }

    override fun startActivity(
        userId: Int, intent: Intent, resolvedType: String?, resultTo: IBinder?, resultWho: String?,
        requestCode: Int, flags: Int, options: Bundle?
    ): Int {
        val pkg = intent.component?.packageName ?: intent.`package`
        // A null package is allowed: an implicit intent is then resolved across the whole space.
        require(pkg == null || FCore.get().isInstalled(pkg, userId)) { "$pkg is not installed in space $userId" }
        val info = resolveActivity(intent, resolvedType, userId)
            ?: throw IllegalArgumentException("No activity for $intent in space $userId")
        val target = Intent(intent).setComponent(ComponentName(info.packageName, info.name))
        val process = startProcess(info.packageName, info.processName, userId)
            ?: throw IllegalArgumentException("${info.packageName} is not installed in space $userId")
        val caller = findActivity(resultTo)
        val affinity = info.taskAffinity ?: info.packageName
        // The caller's task is used unless FLAG_ACTIVITY_NEW_TASK is set. Otherwise the task of
        // the same space and affinity is used, or else a new one. Task ids start at 1.
        val stack = caller?.stack?.takeIf { intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK == 0 }
            ?: stacks.firstOrNull { it.userId == userId && it.affinity == affinity }
            ?: ActivityStack(userId, affinity, taskIds.incrementAndGet()).also { stacks += it }
        // The caller is kept as the result target only when a result was asked for, that is,
        // requestCode >= 0.
        val record = ActivityRecord(target, info, userId, stack, process, caller?.takeIf { requestCode >= 0 })
        val proxyIntent = Intent().setClassName(FCore.hostPkg, FManifest.getProxyActivity(target, info, userId, record))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(EXTRA_TARGET, target.component)
            .putExtra(EXTRA_USER_ID, userId)
            .putExtra(EXTRA_INTENT, target)
        // Only a singleTask activity already in the chosen task is reused. Any other launch mode
        // adds a new record.
        val running = stack.records.lastOrNull { it.component == target.component && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK }
        if (running != null) {
            // singleTask: back to the running one, clearing the activities above it
            stack.records.removeAll(stack.records.subList(stack.records.indexOf(running) + 1, stack.records.size).toSet())
            proxyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            running.proxyIntent = proxyIntent
        } else {
            record.proxyIntent = proxyIntent
            stack.records += record
        }
        // The token belongs to the record the proxy activity will show: the reused one, or the new
        // one.
        proxyIntent.putExtras(Bundle().apply { putBinder(EXTRA_TOKEN, (running ?: record).token) })
        context.startActivity(proxyIntent, options)
        return ActivityManager.START_SUCCESS
    }

    override fun startActivities(userId: Int, intents: Array<Intent>?, resolvedTypes: Array<String>?, resultTo: IBinder?, bundle: Bundle?): Int {
        // A missing resolved type is null. If one start throws, the intents after it are not
        // started.
        intents?.forEachIndexed { i, it -> startActivity(userId, it, resolvedTypes?.getOrNull(i), resultTo, null, -1, 0, bundle) }
        return ActivityManager.START_SUCCESS
    }

    /** getIntentSender hook: records the intent sender [token] (arguments in the order the hook passes them). */
    override fun startActivityFromToken(token: IBinder, packageName: String, type: Int, intents: Array<Intent>?, uid: Int, userId: Int) {
        // A second call with the same token replaces the earlier record.
        senders[token] = IntentSenderRecord(packageName, type, intents, uid, userId)
    }

    /** sendIntentSender hook: sends the intent sender [token] for user [userId]. */
    override fun finishActivity(token: IBinder, userId: Int) {
        val sender = senders[token] ?: return
        // Only kinds 1, 2 and 4 send anything. Activity and service intents are unwrapped from
        // their pending record when one exists, or else used as they are.
        sender.intents?.forEach { proxy ->
            when (sender.type) {
                1 -> context.sendBroadcast(proxy)
                2 -> startActivity(sender.userId, ProxyPendingRecord.create(proxy)?.intent ?: proxy, null, null, null, -1, 0, null)
                4 -> startService(ProxyPendingRecord.create(proxy)?.intent ?: proxy, null, sender.userId)
            }
        }
    }

    /** A virtual app's component as the system sees it: its proxy activity when it runs. */
    override fun resolveComponent(componentName: ComponentName, userId: Int): ComponentName =
        stacks.filter { it.userId == userId }.flatMap { it.records }
            .lastOrNull { it.component == componentName }?.proxyIntent?.component ?: componentName

    /** The host broadcast that carries a virtual app's broadcast to the host's (proxied) receivers. */
    override fun resolveIntent(intent: Intent, resolvedType: String?, userId: Int): Intent =
        Intent(intent).apply {
            // With no component and the host as package, only the host's receivers get the
            // broadcast.
            component = null
            `package` = FCore.hostPkg
        }

    private fun serviceRecord(info: ServiceInfo, userId: Int): ServiceRecord? {
        val component = ComponentName(info.packageName, info.name)
        // There is one record for each component and space. Starting and binding share it.
        services.firstOrNull { it.component == component && it.userId == userId }?.let { return it }
        val process = startProcess(info.packageName, info.processName, userId) ?: return null
        return ServiceRecord(component, userId, process).also { services += it }
    }

    private fun findService(intent: Intent, resolvedType: String?, userId: Int) =
        pm.resolveService(intent, 0, resolvedType, userId)?.serviceInfo?.let { info ->
            services.firstOrNull { it.userId == userId && it.component == ComponentName(info.packageName, info.name) }
        }

    private fun stopService(record: ServiceRecord) {
        record.started = false
        // A service that is still bound keeps its record until its last connection goes.
        if (record.connections.isEmpty()) services.remove(record)
    }

    /** The service the intent starts or binds in the space; null when none resolves or it is disabled. */
    private fun resolveService(intent: Intent, resolvedType: String?, userId: Int) = pm.resolveService(intent, 0, resolvedType, userId)
        ?.serviceInfo?.takeUnless { ComponentBlacklist.isBlocked(userId, it, 's') }

    override fun startService(intent: Intent, resolvedType: String?, userId: Int): ComponentName? {
        val info = resolveService(intent, resolvedType, userId) ?: return null
        val record = serviceRecord(info, userId) ?: return null
        record.started = true
        // Each start raises startId, so a stop that carries an older id is ignored.
        record.startId++
        return record.component
    }

    override fun peekServiceToken(intent: Intent, resolvedType: String?, userId: Int): IBinder? =
        findService(intent, resolvedType, userId)?.binder

    /** Records the binding and gives the host intent to bind instead: the proxy service carrying the original. */
    override fun bindService(service: Intent, conn: IServiceConnection?, resolvedType: String?, userId: Int): Intent? {
        val info = resolveService(service, resolvedType, userId) ?: return null
        val record = serviceRecord(info, userId) ?: return null
        // A null connection is not tracked. Binding the same connection again replaces its intent.
        conn?.let { record.connections[it.asBinder()] = service }
        // The action names the service and the space, so bind intents for different services or
        // spaces differ when the host compares them.
        return Intent().setClassName(FCore.hostPkg, FManifest.getProxyPendingService())
            .setAction("${record.component.flattenToString()}|$userId")
            .also { ProxyPendingRecord.saveStub(it, service, userId) }
    }

    override fun unbindService(binder: IServiceConnection, userId: Int) {
        // The connection is removed from every service of the space that holds it. Of those, only
        // the services that are neither started nor still bound are dropped.
        services.filter { it.userId == userId && it.connections.remove(binder.asBinder()) != null }
            .filter { !it.started && it.connections.isEmpty() }
            .forEach { services.remove(it) }
    }

    /** stopServiceToken hook: stops the service unless a later start came ([startId] < 0 stops it anyway). */
    override fun publishService(className: ComponentName, token: IBinder?, startId: Int, userId: Int) {
        // For example, after 3 starts (startId 3), a stop with 2 is ignored, a stop with 3 stops
        // the service, and a stop with -1 always stops it.
        services.firstOrNull { it.component == className && it.userId == userId }
            ?.takeIf { startId < 0 || startId >= it.startId }?.let(::stopService)
    }

    /** The binder of a provider's process: the host proxy provider of its slot. */
    override fun getProviderToken(info: ProviderInfo): IBinder? {
        // This takes the first running process with the provider's package and process name. A
        // provider of an app that isn't running gets null.
        val process = processes.firstOrNull { it.packageName == info.packageName && it.processName == (info.processName ?: info.packageName) }
            ?: return null
        // Any failure to acquire the proxy provider gives null rather than an exception.
        return runCatching { context.contentResolver.acquireProvider(FManifest.getProxyAuthorities(process.fpid))?.asBinder() }.getOrNull()
    }

    /** getUidForIntentSender hook: the uid of the intent sender's creator. */
    override fun getTaskId(token: IBinder, userId: Int): Int = senders[token]?.uid ?: -1

    private fun findActivity(token: IBinder?): ActivityRecord? =
        token?.let { t -> stacks.flatMap { it.records }.firstOrNull { it.token == t || it.appToken == t } }

    /** activityResumed hook: the activity is on top of its task. */
    override fun registerToken(token: IBinder) {
        val record = findActivity(token) ?: return
        // The end of the list is the top of the task. getRunningTasks reports it as topActivity.
        record.stack.records.remove(record)
        record.stack.records += record
        record.resumed = true
    }

    /** finishActivity hook. */
    override fun releaseToken(token: IBinder) {
        findActivity(token)?.finishing = true
    }

    /** activityPaused hook. */
    override fun removeToken(token: IBinder) {
        findActivity(token)?.resumed = false
    }

    /** getTaskForActivity hook: the task of the activity (-1 when [onlyRoot] and it isn't the root). */
    override fun setProcessState(token: IBinder, onlyRoot: Boolean, userId: Int): Int {
        val record = findActivity(token) ?: return -1
        // The first record of a task is its root.
        return if (onlyRoot && record.stack.records.firstOrNull() != record) -1 else record.stack.taskId
    }

    /** The guest runtime links the host token of a proxy activity to its record's token. */
    override fun linkTokens(userId: Int, appBinder: IBinder, plugBinder: IBinder) {
        findActivity(plugBinder)?.appToken = appBinder
    }

    override fun broadcastIntent(intent: Intent, pendingResultData: PendingResultData?, userId: Int) {
        // Only broadcasts with a pending-result token are tracked, until finishReceiver drops
        // them.
        pendingResultData?.mToken?.let { broadcasts[it] = intent }
        val shadow = resolveIntent(intent, null, userId)
        // The original intent and space are saved with the host broadcast so that they travel with
        // it.
        ProxyBroadcastRecord.saveStub(shadow, intent, userId)
        context.sendBroadcast(shadow)
    }

    override fun finishReceiver(pendingResult: PendingResultData?) {
        pendingResult?.mToken?.let { broadcasts.remove(it) }
    }

    override fun getCallingPackage(token: IBinder, userId: Int): String? = findActivity(token)?.caller?.component?.packageName

    override fun getActivityComponent(token: IBinder, userId: Int): ComponentName? = findActivity(token)?.caller?.component

    /** getPackageForIntentSender hook. */
    override fun getPackageForToken(token: IBinder, userId: Int): String? = senders[token]?.packageName

    /** stopService hook: stops the started service the intent names; 1 when one was stopped. */
    override fun countIntentReceivers(intent: Intent, resolvedType: String?, userId: Int): Int {
        // A service that is only bound is not stopped; this returns 0 for it.
        val record = findService(intent, resolvedType, userId)?.takeIf { it.started } ?: return 0
        stopService(record)
        return 1
    }

    override fun activityDestroyed(token: IBinder) {
        val record = findActivity(token) ?: return
        record.stack.records.remove(record)
        // An empty task is dropped so that getRunningTasks no longer reports it.
        if (record.stack.records.isEmpty()) stacks.remove(record.stack)
    }

    override fun clearUserData(packageName: String) {
        // This covers every space, unlike forceStopPackage.
        processes.filter { it.packageName == packageName }.forEach(::endProcess)
    }

    override fun forceStopPackage(packageName: String, userId: Int) {
        processes.filter { it.packageName == packageName && it.userId == userId }.forEach(::endProcess)
    }

    /**
     * Tasks come in the order they were created. maxNum must not be negative, since take throws on
     * it.
     */
    override fun getRunningTasks(maxNum: Int, packageName: String?, userId: Int): List<ActivityManager.RunningTaskInfo> =
        stacks.filter { it.userId == userId && it.records.isNotEmpty() }.take(maxNum).map { stack ->
            ActivityManager.RunningTaskInfo().apply {
                id = stack.taskId
                taskId = stack.taskId
                baseActivity = stack.records.first().component
                topActivity = stack.records.last().component
                numActivities = stack.records.size
            }
        }

    override fun getRunningAppProcess(packageName: String, userId: Int) = RunningAppProcessInfo(
        processes.filter { it.packageName == packageName && it.userId == userId }.map {
            ActivityManager.RunningAppProcessInfo(it.processName, it.pid, arrayOf(it.packageName)).apply {
                uid = it.uid
                // Every process is reported as foreground.
                importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            }
        })

    override fun getRunningService(packageName: String, userId: Int) = RunningServiceInfo(
        services.filter { it.component.packageName == packageName && it.userId == userId }.map {
            ActivityManager.RunningServiceInfo().apply {
                service = it.component
                process = it.process.processName
                pid = it.process.pid
                uid = it.process.uid
                started = it.started
                clientCount = it.connections.size
                activeSince = it.activeSince
            }
        })

    companion object {
        // These are the extra keys the proxy activity intents carry. The side that reads them must
        // use the same strings.
        const val EXTRA_TARGET = "_F_|_target_"
        const val EXTRA_USER_ID = "_F_|_user_id_"
        const val EXTRA_INTENT = "_F_|_intent_"
        const val EXTRA_TOKEN = "_F_|_token_"

        // The instance is created once, on the first get, and by-lazy guards that with a lock.
        private val instance by lazy { AmsHolder() }

        @JvmStatic
        fun get(): AmsHolder = instance
    }
}
