/*
 * Groups a package name with a version and its account records, and parcels them in the order
 * version, name, list. Equality covers all three fields. The list comparison uses FAccount.equals,
 * so two lists match when their accounts line up in order, even if their tokens or extras differ.
 */
package com.zenvolix.lib.system.server.data

import android.os.Parcel
import android.os.Parcelable
import com.zenvolix.lib.system.server.accounts.FAccount

class FAppData(
    var version: Int = 0,
    var packageName: String,
    var accounts: MutableList<FAccount> = mutableListOf()
) : Parcelable {

    /**
     * A null name or null list in the parcel throws here, where FUserAccounts would fall back to
     * an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.createTypedArrayList(FAccount)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(version)
        parcel.writeString(packageName)
        parcel.writeTypedList(accounts)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FAppData) return false

        if (version != other.version) return false
        if (packageName != other.packageName) return false
        if (accounts != other.accounts) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same three fields that equals compares, using a multiplier of 31, so equal
        // objects get equal hashes.
        var result = version
        result = 31 * result + packageName.hashCode()
        result = 31 * result + accounts.hashCode()
        return result
    }

    override fun toString(): String {
        return "FAppData(version=$version, packageName=$packageName, accounts=$accounts)"
    }

    /**
     * Reached through the companion's JvmField CREATOR, so the platform sees the static field it
     * looks for by that name.
     */
    class AppDataCreator : Parcelable.Creator<FAppData> {
        override fun createFromParcel(parcel: Parcel) = FAppData(parcel)
        override fun newArray(size: Int) = arrayOfNulls<FAppData>(size)
    }

    companion object {
        @JvmField
        val CREATOR = AppDataCreator()
    }
}
