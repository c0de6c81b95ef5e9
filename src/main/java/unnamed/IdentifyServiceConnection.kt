package unnamed

import android.app.IServiceConnection
import android.content.ComponentName
import android.os.IBinder

/** The connection to the heytap OpenID IdentifyService: the app is told the component it asked for. */
class IdentifyServiceConnection(private val conn: IServiceConnection, private val component: ComponentName?) : IServiceConnection.Stub() {
    override fun connected(name: ComponentName?, service: IBinder?, dead: Boolean) {
        conn.connected(component ?: name, service, dead)
    }
}
