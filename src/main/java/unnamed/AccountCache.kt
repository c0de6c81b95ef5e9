package unnamed

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorDescription
import android.accounts.IAccountManagerResponse
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import com.zenvolix.lib.FCore
import com.zenvolix.lib.system.server.accounts.FAccount
import com.zenvolix.lib.system.server.accounts.FUserAccounts
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import org.xmlpull.v1.XmlPullParser
import unnamed.AppRegistry.Registry

/** The engine's account service: the accounts of each space, saved in the engine's storage. */
class AccountCache private constructor() {

    companion object {
        private const val TAG = "AccountManagerService"
        private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"

        @JvmField
        val INSTANCE = AccountCache()
        val instance get() = INSTANCE
    }

    /** An account authenticator of a virtual app: its description and its service. */
    class AuthenticatorInfo(val description: AuthenticatorDescription, val component: ComponentName)

    /** The authenticators of the apps in the spaces the service has loaded, by account type. */
    inner class Authenticators {
        /**
         * The map is rebuilt on every call. Only spaces already in users are asked, so a space
         * never loaded adds no authenticators. If two apps declare the same type, the first one
         * found keeps it, and spaces are visited in HashMap order.
         */
        fun getMap(): Map<String, AuthenticatorInfo> {
            val map = HashMap<String, AuthenticatorInfo>()
            // The ids are copied under the lock so that services are queried without holding
            // users.
            val userIds = synchronized(users) { users.keys.toList() }
            for (userId in userIds) {
                val services = Registry.get().queryIntentServices(
                    Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT), PackageManager.GET_META_DATA, null, userId
                )
                for (resolveInfo in services) {
                    val service = resolveInfo.serviceInfo
                    // A service whose meta-data cannot be read is skipped, and the other services
                    // are still used.
                    val description = runCatching { parse(service) }.getOrNull() ?: continue
                    map.putIfAbsent(description.type, AuthenticatorInfo(description, ComponentName(service.packageName, service.name)))
                }
            }
            return map
        }

        /** Reads the service's account-authenticator meta-data. */
        private fun parse(service: ServiceInfo): AuthenticatorDescription? {
            // Returns null when the service has no authenticator meta-data.
            val parser = service.loadXmlMetaData(
                FCore.context.packageManager, AccountManager.AUTHENTICATOR_META_DATA_NAME
            ) ?: return null
            try {
                // The first account-authenticator tag decides. If it lacks accountType the result
                // is null, and absent resources read as 0.
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType == XmlPullParser.START_TAG && parser.name == AccountManager.AUTHENTICATOR_ATTRIBUTES_NAME) {
                        val type = parser.getAttributeValue(ANDROID_NS, "accountType") ?: return null
                        return AuthenticatorDescription(
                            type, service.packageName,
                            parser.getAttributeResourceValue(ANDROID_NS, "label", 0),
                            parser.getAttributeResourceValue(ANDROID_NS, "icon", 0),
                            parser.getAttributeResourceValue(ANDROID_NS, "smallIcon", 0),
                            parser.getAttributeResourceValue(ANDROID_NS, "accountPreferences", 0),
                            parser.getAttributeBooleanValue(ANDROID_NS, "customTokens", false)
                        )
                    }
                }
            } finally {
                // This closes the parser on every path, including the early returns inside the
                // loop.
                parser.close()
            }
            return null
        }
    }

    /**
     * users and loaded are guarded by synchronizing on users.
     */
    private val users = HashMap<Int, FUserAccounts>()
    private var loaded = false
    private val sessionTags = AtomicInteger()
    /**
     * This list is guarded by synchronizing on it.
     */
    val tokenCaches = ArrayList<TokenCacheEntry>()
    val authenticators = Authenticators()

    /** The accounts of a space; FUserAccounts.version holds the space's user id. */
    fun getUserAccounts(userId: Int): FUserAccounts = synchronized(users) {
        // The first call loads the file for all spaces. loaded is set first, so a failed load is
        // not retried.
        if (!loaded) {
            loaded = true
            load()
        }
        // A space without saved accounts gets an empty record, which is kept in memory and written
        // on the next save.
        users.getOrPut(userId) { FUserAccounts().also { it.version = userId } }
    }

    private fun load() {
        val file = BoxEnvironment.getAccountsFile()
        if (!file.exists()) return
        val parcel = Parcel.obtain()
        try {
            val bytes = file.readBytes()
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            // Each record's version is its user id and becomes its key. This must read back what
            // saveAccounts writes with writeTypedList.
            parcel.createTypedArrayList(FUserAccounts)?.forEach { users[it.version] = it }
        } catch (e: Exception) {
            LogUtil.error(TAG, "load accounts: $e")
            // kept aside, so that the next save does not overwrite the accounts it holds
            file.renameTo(File(file.path + ".bad"))
        } finally {
            parcel.recycle()
        }
    }

    fun saveAccounts() {
        // Callers hold an account lock while calling this, so locks are taken as accounts.lock
        // then users. Taking them in the other order elsewhere could deadlock.
        synchronized(users) {
            val parcel = Parcel.obtain()
            try {
                // Every space is rewritten on each save.
                parcel.writeTypedList(users.values.toList())
                val file = BoxEnvironment.getAccountsFile()
                file.parentFile?.mkdirs()
                file.writeBytes(parcel.marshall())
            } finally {
                parcel.recycle()
            }
        }
    }

    /**
     * Tags start at 1 and are unique across threads.
     */
    fun newSessionTag(): Int = sessionTags.incrementAndGet()

    fun insertAccount(account: Account, password: String?, extras: Bundle?, visibility: Map<String, Int>?, userId: Int): Boolean {
        val accounts = getUserAccounts(userId)
        // the app that authenticates the type owns the account, else the calling app
        val owner = authenticators.getMap()[account.type]?.description?.packageName
            ?: AccountManagerHolder.manager.getInstance().getProcessRecord(Binder.getCallingPid())?.packageName
        synchronized(accounts.lock) {
            // A duplicate account returns false and nothing is written.
            if (accounts.findAccount(account) != null) return false
            val fAccount = FAccount()
            fAccount.account = account
            fAccount.password = password
            fAccount.packageName = owner
            fAccount.lastUpdated = System.currentTimeMillis()
            // Only String extras are kept. Extras of other types are dropped.
            extras?.keySet()?.forEach { key -> extras.getString(key)?.let { fAccount.extras[key] = it } }
            visibility?.let { fAccount.visibilities.putAll(it) }
            // Visibilities passed in are applied first. The owner is made visible only when they
            // gave it no entry.
            owner?.let { fAccount.visibilities.putIfAbsent(it, AccountManager.VISIBILITY_VISIBLE) }
            accounts.accounts.add(fAccount)
            saveAccounts()
        }
        return true
    }

    fun removeAccountInternal(accounts: FUserAccounts, account: Account): Boolean {
        synchronized(accounts.lock) {
            // Returns false when the account is not in this space.
            if (!accounts.accounts.remove(accounts.findAccount(account) ?: return false)) return false
            saveAccounts()
        }
        synchronized(tokenCaches) {
            // Cached tokens are removed after the account lock is released, matching on the space
            // (version) and the account.
            tokenCaches.removeAll { it.userId == accounts.version && it.account == account }
        }
        return true
    }

    /** A new password drops the account's auth tokens, as on the device. */
    fun setPasswordInternal(account: Account, password: String?, userId: Int) {
        val accounts = getUserAccounts(userId)
        synchronized(accounts.lock) {
            val fAccount = accounts.findAccount(account) ?: return
            fAccount.password = password
            // Stored tokens are cleared here and cached tokens below.
            fAccount.authTokens.clear()
            fAccount.lastUpdated = System.currentTimeMillis()
            saveAccounts()
        }
        synchronized(tokenCaches) {
            tokenCaches.removeAll { it.userId == userId && it.account == account }
        }
    }

    fun markAuthenticated(accounts: FUserAccounts, account: Account): Boolean {
        synchronized(accounts.lock) {
            val fAccount = accounts.findAccount(account) ?: return false
            fAccount.lastUpdated = System.currentTimeMillis()
            saveAccounts()
        }
        return true
    }

    /** Drops the package's cached auth tokens in the space; its accounts stay. */
    fun clearAccounts(packageName: String, userId: Int) {
        synchronized(tokenCaches) {
            tokenCaches.removeAll { it.userId == userId && it.packageName == packageName }
        }
    }

    fun setAccountVisibilityInternal(account: Account, packageName: String, newVisibility: Int, accounts: FUserAccounts): Boolean {
        synchronized(accounts.lock) {
            val fAccount = accounts.findAccount(account) ?: return false
            fAccount.visibilities[packageName] = newVisibility
            saveAccounts()
        }
        return true
    }

    fun getAccountVisibilityInternal(account: Account, packageName: String, accounts: FUserAccounts): Int =
        synchronized(accounts.lock) {
            // Returns VISIBILITY_UNDEFINED for an unknown account or for a package with no entry.
            accounts.findAccount(account)?.visibilities?.get(packageName) ?: AccountManager.VISIBILITY_UNDEFINED
        }

    /**
     * The legacy key is looked up in the same map as a package name.
     */
    fun getLegacyVisibility(account: Account, key: String, accounts: FUserAccounts): Int =
        getAccountVisibilityInternal(account, key, accounts)

    fun getAccountsInternal(accounts: FUserAccounts, accountType: String, sessionTag: Int, includeManagedNotVisible: Boolean): Array<Account?> =
        synchronized(accounts.lock) {
            accounts.accounts.filter {
                // An account marked USER_MANAGED_NOT_VISIBLE for any package is left out unless
                // includeManagedNotVisible is set.
                it.account.type == accountType && (includeManagedNotVisible ||
                        AccountManager.VISIBILITY_USER_MANAGED_NOT_VISIBLE !in it.visibilities.values)
            }.map<FAccount, Account?> { it.account }.toTypedArray()
        }

    /** The answer of getAccountByTypeAndFeatures: the (first) matching account, or an empty bundle. */
    fun sendAccountsResult(response: IAccountManagerResponse, accounts: Array<Account?>, sessionTag: Int, userId: Int) {
        LogUtil.debug(TAG, "session $sessionTag, user $userId: ${accounts.size} accounts")
        val result = Bundle()
        // Only the first account is returned. With none, the bundle is empty.
        accounts.firstOrNull()?.let {
            result.putString(AccountManager.KEY_ACCOUNT_NAME, it.name)
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, it.type)
        }
        sendBundleResult(response, result)
    }

    fun sendBundleResult(response: IAccountManagerResponse, result: Bundle) {
        try {
            response.onResult(result)
        } catch (e: RemoteException) {
            // A failed delivery, for example when the caller has died, is logged and not rethrown.
            LogUtil.error(TAG, "failed to send the result: $e")
        }
    }

    inner class RemoveAccountTask(
        accounts: FUserAccounts, response: IAccountManagerResponse, private val account: Account, expectActivityLaunch: Boolean
    ) : AccountSession(this@AccountCache, accounts, response, account.type) {
        override fun run() {
            val result = Bundle()
            // The result is true only when the account existed and was removed.
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, removeAccountInternal(accounts, account))
            onResult(result)
        }
    }

    /** The accounts of the type; the features would be asked of the authenticator, which runs only on a device. */
    inner class FeatureAccountsTask(
        accounts: FUserAccounts, response: IAccountManagerResponse, accountType: String, features: Array<String>,
        userId: Int, private val sessionTag: Int, private val includeManagedNotVisible: Boolean
    ) : AccountSession(this@AccountCache, accounts, response, accountType) {
        override fun run() {
            val result = Bundle()
            // The features are not checked, so every account of the type is returned.
            result.putParcelableArray(
                AccountManager.KEY_ACCOUNTS, getAccountsInternal(accounts, accountType, sessionTag, includeManagedNotVisible)
            )
            onResult(result)
        }
    }
}
