package unnamed

import android.app.IServiceConnection
import android.os.IBinder
import com.zenvolix.lib.system.proxy.FIServiceConnection

/** Drops a dead app's service connection: its stand-in and its bindings. */
class ServiceDeathRecipient(private val conn: IServiceConnection, private val binder: IBinder) : IBinder.DeathRecipient {
    override fun binderDied() {
        binder.unlinkToDeath(this, 0)
        FIServiceConnection.sServiceConnectDelegate.remove(conn)
        AmsHolder.get().processes.map { it.userId }.distinct().forEach { AmsHolder.get().unbindService(conn, it) }
    }
}
