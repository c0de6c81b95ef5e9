package com.zenvolix.lib.system.proxy

import android.app.IServiceConnection
import android.content.ComponentName
import android.os.IBinder

/** A virtual app's service connection as the system sees it: connects with [component] (and [service] when given). */
class FIServiceConnection(
    private val conn: IServiceConnection,
    private val component: ComponentName?,
    private val service: IBinder?
) : IServiceConnection.Stub() {

    override fun connected(name: ComponentName?, service: IBinder?, dead: Boolean) {
        conn.connected(component ?: name, this.service ?: service, dead)
    }

    companion object {
        /** The app's connections and the ones that stand in for them. */
        val sServiceConnectDelegate: MutableMap<IServiceConnection, FIServiceConnection> = java.util.concurrent.ConcurrentHashMap()
    }
}
