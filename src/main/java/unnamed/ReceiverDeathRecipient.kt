package unnamed

import android.os.IBinder

/** Drops the proxy of a dead receiver. */
class ReceiverDeathRecipient(private val binder: IBinder) : IBinder.DeathRecipient {
    override fun binderDied() {
        binder.unlinkToDeath(this, 0)
        ReceiverProxy.receiverMap.remove(binder)
    }
}
