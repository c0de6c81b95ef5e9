package unnamed

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ComponentInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PackageParser
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Parcel
import com.zenvolix.lib.FCore
import com.zenvolix.lib.common.FMessageResult
import com.zenvolix.lib.system.server.pm.SharedUserSetting
import java.io.File
import java.util.Properties
import space.dualmeta32.R

/**
 * The virtual package manager and the spaces (virtual users). Each space keeps its packages' records
 * (package -> "appId|apk", apk empty for a clone of a host package) in BoxEnvironment; the PackageInfo of a record
 * comes from the host's package manager or from the APK, with the space's uid and data dir.
 */
class AppRegistry private constructor() {

    /** An installed package of a space; [filters] are the intent filters by component, null for a host clone. */
    private class Record(val info: PackageInfo, val apk: String, val appId: Int, val filters: Map<String, List<IntentFilter>>?)

    /**
     * This maps a space id, as a string, to its name, and mirrors the users file.
     */
    private val users = Properties()
    /**
     * This maps a space id to package records. It lives only in memory and init rebuilds it from
     * the packages files.
     */
    private val spaces = HashMap<Int, HashMap<String, Record>>()

    init {
        users.read(BoxEnvironment.getUsersFile())
        /**
         * Space 0 always exists. Its default name is not written to the file here, only when a
         * name is set.
         */
        if (users.isEmpty) users["0"] = defaultName(0)
        /**
         * Shared-user settings are read before the packages, so newAppId sees the shared users'
         * ids.
         */
        SharedUserSetting.readSettings()
        for (id in users.stringPropertyNames()) {
            for ((pkg, value) in Properties().read(BoxEnvironment.getPackagesFile(id.toInt()))) {
                // The limit of 2 keeps any '|' in the APK path. For example, "10001|" gives app id
                // 10001 and an empty APK path, which marks a host clone.
                val (appId, apk) = (value as String).split('|', limit = 2)
                // A package that no longer loads is left out here. The next save of that space
                // drops it from the file.
                load(pkg as String, apk, id.toInt(), appId.toInt())
            }
        }
    }

    @Synchronized
    fun getUsers() = users.stringPropertyNames().map { UserInfo(it.toInt(), users.getProperty(it)) }.sortedBy { it.id }

    @Synchronized
    fun createUser(): UserInfo {
        // The new id is the highest existing one plus 1; for example, with spaces 0, 1 and 3 it is
        // 4. maxOf needs at least one space, and init always leaves one.
        val id = users.stringPropertyNames().maxOf { it.toInt() } + 1
        setUserName(id, defaultName(id))
        return UserInfo(id, users.getProperty("$id"))
    }

    @Synchronized
    fun setUserName(userId: Int, name: String) {
        users["$userId"] = name
        users.write(BoxEnvironment.getUsersFile())
    }

    private fun defaultName(userId: Int) = FCore.context.getString(R.string.default_space_name, userId)

    fun installPackageAsUser(packageName: String, userId: Int) = install(packageName, "", userId)

    fun installPackageAsUser(apk: File, userId: Int): FMessageResult {
        // The APK is parsed here only for its package name. A parse failure is returned as an
        // error result.
        val packageName = runCatching { parser().parsePackage(apk, 0).packageName }.getOrNull()
            ?: return FMessageResult.buildError(FCore.context.getString(R.string.apk_parse_error))
        val copy = BoxEnvironment.getAppFile(packageName)
        // The APK is copied unless it already is the app file, since a file can't be copied onto
        // itself.
        if (copy.absoluteFile != apk.absoluteFile) FileUtils.copy(apk, copy)
        return install(packageName, copy.path, userId)
    }

    @Synchronized
    private fun install(packageName: String, apk: String, userId: Int): FMessageResult {
        // A package already installed in another space keeps its app id, so only the space part of
        // its uid differs.
        val appId = spaces.values.firstNotNullOfOrNull { it[packageName]?.appId }
        load(packageName, apk, userId, appId)
            ?: return FMessageResult.buildError(FCore.context.getString(R.string.host_app_not_found, packageName))
        FileUtils.mkdirs(BoxEnvironment.getPrivateDir(packageName, userId))
        FileUtils.mkdirs(BoxEnvironment.getExternalDir(packageName, userId))
        save(userId)
        return FMessageResult.buildSuccess()
    }

    @Synchronized
    fun uninstallPackageAsUser(packageName: String, userId: Int) {
        // A package not installed in the space changes nothing and deletes nothing.
        spaces[userId]?.remove(packageName) ?: return
        save(userId)
        FileUtils.delete(BoxEnvironment.getPrivateDir(packageName, userId))
        FileUtils.delete(BoxEnvironment.getExternalDir(packageName, userId))
        // The app file's folder goes only when no space still has the package.
        if (!isPackageInstalled(packageName)) FileUtils.delete(BoxEnvironment.getAppFile(packageName).parentFile!!)
    }

    /** Reads the package from its APK or from the host and keeps it as a record of the space; null when neither has it. */
    private fun load(packageName: String, apk: String, userId: Int, appId: Int?): Record? {
        var filters: Map<String, List<IntentFilter>>? = null
        val info = if (apk.isEmpty()) {
            try {
                FCore.get().packageManager.getPackageInfo(packageName, PARSE_FLAGS)
            } catch (e: PackageManager.NameNotFoundException) {
                return null
            }
        } else {
            val parsed = runCatching { parser().parsePackage(File(apk), 0) }.getOrNull() ?: return null
            // the parser's synthetic app-details activity, which PackageInfo leaves out on a device too
            parsed.activities.removeAll { it.className == PackageManager.APP_DETAILS_ACTIVITY_CLASS_NAME }
            val components = parsed.activities.map { it.info to it } + parsed.receivers.map { it.info to it } +
                parsed.services.map { it.info to it } + parsed.providers.map { it.info to it }
            // The component infos only get their meta-data here, from the parsed components.
            components.forEach { (info, component) -> info.metaData = component.metaData }
            // Filters are keyed by component class name, which query matches against info.name.
            filters = components.associate { (info, component) -> info.name to component.intents }
            parsed.applicationInfo.sourceDir = apk
            parsed.applicationInfo.publicSourceDir = apk
            parsed.applicationInfo.metaData = parsed.mAppMetaData
            PackageInfo().apply {
                this.packageName = parsed.packageName
                versionName = parsed.mVersionName
                longVersionCode = parsed.longVersionCode
                sharedUserId = parsed.mSharedUserId
                applicationInfo = parsed.applicationInfo
                activities = parsed.activities.map { it.info }.toTypedArray()
                receivers = parsed.receivers.map { it.info }.toTypedArray()
                services = parsed.services.map { it.info }.toTypedArray()
                providers = parsed.providers.map { it.info }.toTypedArray()
                requestedPermissions = parsed.requestedPermissions.toTypedArray()
            }
        }
        val id = appId ?: newAppId(info.sharedUserId)
        val app = info.applicationInfo!!
        // For example, space 2 with app id 10005 gives uid 210005.
        app.uid = userId * 100000 + id
        app.dataDir = BoxEnvironment.getPrivateDir(packageName, userId).path
        listOfNotNull(info.activities, info.receivers, info.services, info.providers).forEach { components ->
            components.forEach {
                it.applicationInfo = app
                // A component with no process of its own runs in the app's process, or else in one
                // named after the package.
                if (it.processName == null) it.processName = app.processName ?: packageName
            }
        }
        return Record(info, apk, id, filters).also { spaces.getOrPut(userId) { HashMap() }[packageName] = it }
    }

    /** A new app id, or the one of the shared user, which is then kept in its settings file. */
    private fun newAppId(sharedUserId: String?): Int {
        SharedUserSetting.registry[sharedUserId]?.let { return it.userId }
        // This covers the ids used by any space and by every shared user.
        val used = spaces.values.flatMap { it.values.map { record -> record.appId } } + SharedUserSetting.registry.values.map { it.userId }
        // When no id is in use, the first app id is 10001.
        val id = (used.maxOrNull() ?: 10000) + 1
        if (sharedUserId != null) {
            SharedUserSetting.registry[sharedUserId] = SharedUserSetting(sharedUserId).also { it.userId = id }
            val parcel = Parcel.obtain()
            try {
                // The whole registry is written again each time a shared user is added.
                parcel.writeMap(SharedUserSetting.registry)
                BoxEnvironment.getSharedUserSettingFile().run {
                    FileUtils.mkdirs(parentFile!!)
                    writeBytes(parcel.marshall())
                }
            } finally {
                parcel.recycle()
            }
        }
        return id
    }

    private fun save(userId: Int) {
        val records = Properties()
        // Each line has the same "appId|apk" form that init splits.
        spaces[userId]?.forEach { (pkg, record) -> records[pkg] = "${record.appId}|${record.apk}" }
        records.write(BoxEnvironment.getPackagesFile(userId))
    }

    @Synchronized
    fun isInstalled(packageName: String?, userId: Int) = spaces[userId]?.containsKey(packageName) == true

    @Synchronized
    fun isPackageInstalled(packageName: String?) = spaces.values.any { it.containsKey(packageName) }

    @Synchronized
    fun getPackageInfo(packageName: String?, flags: Int, userId: Int) = spaces[userId]?.get(packageName)?.info

    fun getApplicationInfo(packageName: String?, flags: Int, userId: Int) =
        getPackageInfo(packageName, flags, userId)?.applicationInfo

    @Synchronized
    fun getInstalledPackages(flags: Int, userId: Int) = spaces[userId]?.values?.map { it.info } ?: emptyList()

    fun getInstalledApplications(flags: Int, userId: Int) = getInstalledPackages(flags, userId).mapNotNull { it.applicationInfo }

    @Synchronized
    fun getPackagesForUid(uid: Int, userId: Int) =
        spaces[userId]?.values?.filter { it.info.applicationInfo?.uid == uid }?.map { it.info.packageName }?.toTypedArray() ?: arrayOf()

    /**
     * A provider's authority may list several names separated by ';'. Any one of them matches.
     */
    @Synchronized
    fun resolveProvider(authority: String?, flags: Int, userId: Int): ProviderInfo? =
        spaces[userId]?.values?.flatMap { it.info.providers?.asList() ?: emptyList() }
            ?.firstOrNull { it.authority?.split(';')?.contains(authority) == true }

    fun resolveActivity(intent: Intent, flags: Int, resolvedType: String?, userId: Int) =
        queryIntentActivities(intent, flags, resolvedType, userId).firstOrNull()

    fun queryIntentActivities(intent: Intent, flags: Int, resolvedType: String?, userId: Int) =
        query(intent, resolvedType, userId, ACTIVITY)

    fun queryBroadcastReceivers(intent: Intent, flags: Int, resolvedType: String?, userId: Int) =
        query(intent, resolvedType, userId, RECEIVER)

    fun resolveService(intent: Intent, flags: Int, resolvedType: String?, userId: Int) =
        queryIntentServices(intent, flags, resolvedType, userId).firstOrNull()

    fun queryIntentServices(intent: Intent, flags: Int, resolvedType: String?, userId: Int) =
        query(intent, resolvedType, userId, SERVICE)

    /** The components of [kind] in the space that the intent names, or whose filters match it. */
    @Synchronized
    private fun query(intent: Intent, resolvedType: String?, userId: Int, kind: Int): List<ResolveInfo> {
        val component = intent.component
        val target = component?.packageName ?: intent.`package`
        val out = ArrayList<ResolveInfo>()
        for (record in spaces[userId]?.values ?: emptyList()) {
            // An intent that names a package or component only looks at that package.
            if (target != null && target != record.info.packageName) continue
            val infos: Array<out ComponentInfo> =
                (when (kind) { ACTIVITY -> record.info.activities; RECEIVER -> record.info.receivers; else -> record.info.services }) ?: continue
            // A host clone has no filters of its own, so the host's package manager resolves it,
            // limited to that package.
            val names = when {
                component != null -> listOf(component.className)
                record.filters != null -> infos.map { it.name }.filter { name ->
                    record.filters[name]?.any {
                        // IntentFilter.match returns a negative code when there is no match.
                        it.match(intent.action, resolvedType ?: intent.type, intent.scheme, intent.data, intent.categories, TAG) >= 0
                    } == true
                }
                else -> hostQuery(Intent(intent).setPackage(record.info.packageName), kind)
            }
            // Names the host returns that this record has no info for are dropped.
            infos.filter { it.name in names }.mapTo(out) { info ->
                ResolveInfo().apply { if (info is ServiceInfo) serviceInfo = info else activityInfo = info as ActivityInfo }
            }
        }
        return out
    }

    /** The component names the host's package manager resolves for a cloned host package. */
    private fun hostQuery(intent: Intent, kind: Int): List<String> {
        val pm = FCore.get().packageManager
        val found = when (kind) {
            ACTIVITY -> pm.queryIntentActivities(intent, 0)
            RECEIVER -> pm.queryBroadcastReceivers(intent, 0)
            else -> pm.queryIntentServices(intent, 0)
        }
        // Activities and receivers carry activityInfo; services carry serviceInfo.
        return found.map { (it.activityInfo ?: it.serviceInfo).name }
    }

    companion object Registry {
        private const val TAG = "AppRegistry"
        private const val ACTIVITY = 0
        private const val RECEIVER = 1
        private const val SERVICE = 2
        private const val PARSE_FLAGS = PackageManager.GET_ACTIVITIES or PackageManager.GET_RECEIVERS or
            PackageManager.GET_SERVICES or PackageManager.GET_PROVIDERS or PackageManager.GET_PERMISSIONS or
            PackageManager.GET_META_DATA

        /**
         * The instance is created once, on the first use of any accessor, and by-lazy guards that
         * with a lock.
         */
        private val instance by lazy { AppRegistry() }

        @JvmStatic
        fun get() = instance

        fun packageManager() = instance

        fun appManager() = instance

        fun getPackageManager() = instance

        private fun parser() = PackageParser().apply { setCallback { false } }

        /**
         * A missing file leaves the properties as they are.
         */
        private fun Properties.read(file: File) = apply { if (file.exists()) file.inputStream().use { load(it) } }

        /**
         * The parent folders are created first, so the first write of a space works.
         */
        private fun Properties.write(file: File) {
            FileUtils.mkdirs(file.parentFile!!)
            file.outputStream().use { store(it, null) }
        }
    }
}
