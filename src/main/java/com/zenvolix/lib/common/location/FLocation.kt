package com.zenvolix.lib.common.location

import android.location.Location
import android.location.LocationManager
import android.os.SystemClock

/** A location set for a virtual app by the feature-setting screen. */
class FLocation(val latitude: Double, val longitude: Double) {

    fun convert2SystemLocation(): Location {
        val location = Location(LocationManager.GPS_PROVIDER)
        location.latitude = latitude
        location.longitude = longitude
        location.accuracy = 1f
        location.time = System.currentTimeMillis()
        location.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        return location
    }
}
