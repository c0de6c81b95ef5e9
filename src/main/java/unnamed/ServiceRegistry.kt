package unnamed

import android.os.IBinder
import java.util.concurrent.ConcurrentHashMap

/** The engine's services by name, as FSystemProvider hands them out ("fv_service"). */
object ServiceRegistry {
    @JvmField
    val services = ConcurrentHashMap<String, IBinder>()
}
