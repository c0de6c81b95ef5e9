package unnamed

import android.content.IIntentReceiver
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.zenvolix.lib.client.proxy.record.ProxyBroadcastRecord
import java.util.concurrent.ConcurrentHashMap

/**
 * A virtual app's broadcast receiver as the system sees it: a host broadcast that carries a virtual app's
 * broadcast ([ProxyBroadcastRecord]) is delivered as that broadcast; [userId] (null = any) limits the spaces.
 */
class ReceiverProxy(private val receiver: IIntentReceiver, private val userId: Int?) : IIntentReceiver.Stub() {

    override fun performReceive(intent: Intent, resultCode: Int, data: String?, extras: Bundle?, ordered: Boolean, sticky: Boolean, sendingUser: Int) {
        val record = ProxyBroadcastRecord.create(intent)
        if (record != null && userId != null && record.userId != userId) return
        // a broadcast for a receiver of a virtual app that is disabled in its space reaches nothing
        if (record?.intent?.component != null && AppRegistry.get().queryBroadcastReceivers(record.intent, 0, null, record.userId)
                .any { ComponentBlacklist.isBlocked(record.userId, it.activityInfo, 'b') }) return
        receiver.performReceive(record?.intent ?: intent, resultCode, data, extras, ordered, sticky, sendingUser)
    }

    companion object {
        /** The proxies by the app's receiver binder. */
        val receiverMap: MutableMap<IBinder, ReceiverProxy> = ConcurrentHashMap()
    }
}
