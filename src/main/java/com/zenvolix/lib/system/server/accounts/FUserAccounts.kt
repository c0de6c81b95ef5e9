/*
 * Keeps one user's list of FAccount records with a version number and parcels them as an int
 * followed by a typed list. Lookups scan the list in order and return the stored objects
 * themselves, so changes made through a result alter the held records.
 */
package com.zenvolix.lib.system.server.accounts

import android.accounts.Account
import android.os.Parcel
import android.os.Parcelable

open class FUserAccounts() : Parcelable {

    /**
     * Exposed for callers to synchronize on; none of the methods here take it.
     */
    val lock = Any()
    var version: Int = 0
    var accounts = mutableListOf<FAccount>()//账号信息


    constructor(parcel: Parcel) : this() {
        version = parcel.readInt()
        // A null list in the parcel becomes an empty list rather than an error.
        accounts = parcel.createTypedArrayList(FAccount) ?: mutableListOf()
    }

    /**
     * Returns the first record whose account is equal, or null; any later duplicate is never
     * returned.
     */
    fun findAccount(account: Account): FAccount? {
        accounts.forEach {
            if (account == it.account) return it
        }
        return null
    }


    fun getAccountsByType(type: String): Array<Account> {
        val list = mutableListOf<Account>()
        accounts.forEach {
            if (it.account.type == type) list.add(it.account)
        }
        return list.toTypedArray()
    }

    /**
     * An unknown account gets a fresh empty map, so writes to it are lost; a known one gets the
     * record's own map, so writes persist.
     */
    fun getAuthTokens(account: Account): MutableMap<String, String> {
        val fAccount = findAccount(account) ?: return hashMapOf()
        return fAccount.authTokens
    }

    fun getAllAccounts():Array<Account>{
        return accounts.map {
            it.account
        }.toTypedArray()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(version)
        dest.writeTypedList(accounts)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FUserAccounts> {
        override fun createFromParcel(parcel: Parcel): FUserAccounts {
            return FUserAccounts(parcel)
        }

        override fun newArray(size: Int): Array<FUserAccounts?> {
            return arrayOfNulls(size)
        }
    }

}
