package com.zenvolix.lib.common

import android.os.Parcel
import android.os.Parcelable

/** A virtual app process as the virtual activity manager starts it: its app, process, space, uid and proxy slot. */
class AppConfig(
    @JvmField val packageName: String?,
    @JvmField val processName: String?,
    @JvmField val userId: Int,
    @JvmField val uid: Int,
    @JvmField val fpid: Int
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(packageName)
        dest.writeString(processName)
        dest.writeInt(userId)
        dest.writeInt(uid)
        dest.writeInt(fpid)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AppConfig> {
        override fun createFromParcel(parcel: Parcel) = AppConfig(parcel)
        override fun newArray(size: Int) = arrayOfNulls<AppConfig>(size)
    }
}
