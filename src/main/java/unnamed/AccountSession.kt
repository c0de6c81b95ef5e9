package unnamed

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.IAccountManagerResponse
import android.app.IServiceConnection
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import com.zenvolix.lib.system.server.accounts.FAccount
import com.zenvolix.lib.system.server.accounts.FUserAccounts

/**
 * A session with the authenticator of an account type: its service is bound in the space
 * (accounts.version) through the virtual activity manager. The authenticator's code runs in the
 * guest runtime, the device stand-in here, so a session answers from the accounts the engine holds.
 */
abstract class AccountSession(
    val cache: AccountCache,
    val accounts: FUserAccounts,
    private val response: IAccountManagerResponse?,
    val accountType: String
) {
    fun execute() {
        val info = cache.authenticators.getMap()[accountType]
        val ams = ActivityManagerHolder.get()
        val conn = object : IServiceConnection.Stub() {
            // on a device the authenticator's binder arrives here
            override fun connected(name: ComponentName?, service: IBinder?, dead: Boolean) {}
        }
        val intent = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setComponent(info?.component)
        if (info == null || ams.bindService(intent, conn, null, accounts.version) == null) {
            onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, "bind failure")
            return
        }
        try {
            run()
        } finally {
            ams.unbindService(conn, accounts.version)
        }
    }

    abstract fun run()

    fun find(account: Account): FAccount? = synchronized(accounts.lock) { accounts.findAccount(account) }

    fun accountBundle(account: Account) = Bundle().apply {
        putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
        putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
    }

    fun onResult(result: Bundle) {
        response?.let { cache.sendBundleResult(it, result) }
    }

    fun onError(code: Int, message: String) {
        try {
            response?.onError(code, message)
        } catch (e: RemoteException) {
            LogUtil.error("AccountManagerService", "failed to send the error: $e")
        }
    }
}

/** Answers the space's account of the type, as an authenticator that keeps one account does. */
class AddAccountTask(
    cache: AccountCache, accounts: FUserAccounts, response: IAccountManagerResponse, accountType: String,
    expectActivityLaunch: Boolean, authTokenType: String?, requiredFeatures: Array<String>?, options: Bundle
) : AccountSession(cache, accounts, response, accountType) {
    override fun run() {
        val existing = synchronized(accounts.lock) { accounts.accounts.firstOrNull { it.account.type == accountType } }
        if (existing == null) {
            onError(AccountManager.ERROR_CODE_CANCELED, "no account of type $accountType was added")
        } else {
            onResult(accountBundle(existing.account))
        }
    }
}

/** Answers the auth token stored for the account and token type. */
class GetAuthTokenTask(
    cache: AccountCache, accounts: FUserAccounts, response: IAccountManagerResponse, expectActivityLaunch: Boolean,
    loginOptions: Bundle, private val account: Account, private val authTokenType: String, notifyOnAuthFailure: Boolean,
    customToken: Boolean, callerPkg: String?, type: String, name: String
) : AccountSession(cache, accounts, response, type) {
    override fun run() {
        val fAccount = find(account)
        if (fAccount == null) {
            onError(AccountManager.ERROR_CODE_BAD_ARGUMENTS, "account doesn't exist")
            return
        }
        val token = synchronized(accounts.lock) { fAccount.authTokens[authTokenType] }
        if (token == null) {
            onError(AccountManager.ERROR_CODE_BAD_AUTHENTICATION, "no auth token of type $authTokenType")
            return
        }
        val result = accountBundle(account)
        result.putString(AccountManager.KEY_AUTHTOKEN, token)
        onResult(result)
    }
}

/** The credentials stay as stored: answers the account. */
class UpdateCredentialsTask(
    cache: AccountCache, accounts: FUserAccounts, response: IAccountManagerResponse, expectActivityLaunch: Boolean,
    private val account: Account, authTokenType: String?, loginOptions: Bundle?, type: String, name: String
) : AccountSession(cache, accounts, response, type) {
    override fun run() {
        if (find(account) == null) {
            onError(AccountManager.ERROR_CODE_BAD_ARGUMENTS, "account doesn't exist")
        } else {
            onResult(accountBundle(account))
        }
    }
}

class EditPropertiesTask(
    cache: AccountCache, accounts: FUserAccounts, response: IAccountManagerResponse, accountType: String,
    expectActivityLaunch: Boolean
) : AccountSession(cache, accounts, response, accountType) {
    override fun run() {
        val result = Bundle()
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType)
        onResult(result)
    }
}

/** The label of a token type: the type itself, as the engine keeps no labels. */
class GetAuthTokenLabelTask(
    cache: AccountCache, accounts: FUserAccounts, response: IAccountManagerResponse?, accountType: String,
    private val authTokenType: String
) : AccountSession(cache, accounts, response, accountType) {
    override fun run() {
        val result = Bundle()
        result.putString(AccountManager.KEY_AUTH_TOKEN_LABEL, authTokenType)
        onResult(result)
    }
}

/** Copies the account with its password, user data, visibility and tokens into another space. */
class CopyAccountTask(
    cache: AccountCache, fromAccounts: FUserAccounts, response: IAccountManagerResponse?, private val account: Account,
    private val toAccounts: FUserAccounts, userId: Int, type: String, name: String
) : AccountSession(cache, fromAccounts, response, type) {
    override fun run() {
        val source = find(account)
        var copied = false
        if (source != null) {
            val parcel = Parcel.obtain()
            source.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val copy = FAccount.createFromParcel(parcel)
            parcel.recycle()
            copied = synchronized(toAccounts.lock) {
                toAccounts.findAccount(account) == null && toAccounts.accounts.add(copy)
            }
            if (copied) cache.saveAccounts()
        }
        val result = Bundle()
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, copied)
        onResult(result)
    }
}

/** Passes the accounts found by a FeatureAccountsTask on as getAccountByTypeAndFeatures answers them. */
class AccountsResultCallback(
    private val cache: AccountCache,
    private val response: IAccountManagerResponse,
    private val sessionTag: Int,
    private val userId: Int
) : IAccountManagerResponse.Stub() {
    override fun onResult(result: Bundle?) {
        val found = result?.getParcelableArray(AccountManager.KEY_ACCOUNTS) ?: arrayOf()
        cache.sendAccountsResult(response, Array(found.size) { found[it] as Account? }, sessionTag, userId)
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        response.onError(errorCode, errorMessage)
    }
}

class TokenCacheEntry(
    val account: Account,
    val userId: Int,
    val authToken: String,
    val tokenType: String,
    val packageName: String?,
    val expiryMillis: Long
)
