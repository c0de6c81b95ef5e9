/*
 * Holds one account's record: the platform Account plus password, string extras, integer
 * visibility values, auth tokens, a last-update time and a package name. The record crosses a
 * Parcel in a fixed field order, with the three maps going through Java serialization, so the
 * constructor and writeToParcel must change together. Equality and hashing rest on the account
 * alone, so two records for the same account compare equal whatever their tokens or extras.
 */
package com.zenvolix.lib.system.server.accounts

import android.accounts.Account
import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

class FAccount() : Parcelable {

    /**
     * Must be set before equals, hashCode or toString run, since all three read it; the Parcel
     * constructor throws if the parcel holds null here.
     */
    lateinit var account: Account
    var password: String? = null
    /**
     * Declared as HashMap but filled with a LinkedHashMap, so entries keep insertion order until a
     * parcel read replaces the map.
     */
    var extras: HashMap<String, String> = LinkedHashMap()
    var visibilities: HashMap<String, Int> = LinkedHashMap()
    var authTokens: HashMap<String, String> = LinkedHashMap()
    var lastUpdated: Long = 0

    var packageName: String? = null

    constructor(parcel: Parcel) : this() {
        account = parcel.readParcelable(Account::class.java.classLoader)!!
        password = parcel.readString()
        // These casts throw if the serialized value is not a HashMap; key and value types are not
        // checked until the entries are used.
        extras = parcel.readSerializable() as HashMap<String, String>
        visibilities = parcel.readSerializable() as HashMap<String, Int>
        authTokens = parcel.readSerializable() as HashMap<String, String>
        lastUpdated = parcel.readLong()
        packageName = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(account, flags)
        dest.writeString(password)
        dest.writeSerializable(extras)
        dest.writeSerializable(visibilities)
        dest.writeSerializable(authTokens)
        dest.writeLong(lastUpdated)
        dest.writeString(packageName)
    }

    /**
     * Named CREATOR so the platform finds it as the Parcelable creator; FUserAccounts and FAppData
     * pass it to createTypedArrayList.
     */
    companion object CREATOR : Parcelable.Creator<FAccount> {
        override fun createFromParcel(parcel: Parcel): FAccount {
            return FAccount(parcel)
        }

        override fun newArray(size: Int): Array<FAccount?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FAccount) return false
        if (account != other.account) return false
        return true
    }

    override fun hashCode(): Int {
        return account.hashCode()
    }

    override fun toString(): String {
        return "FAccount(account=$account, packageName=$packageName)"
    }

}
