package unnamed

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Binder
import android.os.Parcel
import com.zenvolix.lib.FCore

/**
 * The notification channels, groups and ids of the virtual apps, per package and user. They post
 * through the host's NotificationManager under ids made unique per user: "<id>@f-channel-<userId>",
 * "<id>@f-group-<userId>".
 */
object NotificationStore {
    private const val CHANNEL = "@f-channel-"
    private const val GROUP = "@f-group-"

    class UserState {
        val channels = HashMap<String?, NotificationChannel>()
        val groups = HashMap<String?, NotificationChannelGroup>()
        val notificationIds = HashSet<Int>()
    }

    private val states = HashMap<String, UserState>()

    val notificationManager: NotificationManager
        get() = FCore.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun getUserState(packageName: String?, userId: Int): UserState = synchronized(states) {
        states.getOrPut("$packageName@$userId") { UserState() }
    }

    fun channelId(id: String?, userId: Int) = id + CHANNEL + userId

    fun groupId(id: String?, userId: Int) = id + GROUP + userId

    /** Creates the calling app's channel on the host under the user's channel id and keeps the app's one. */
    fun createChannel(channel: NotificationChannel?, userId: Int) {
        channel ?: return
        val packageName = AccountManagerHolder.manager.getInstance().getProcessRecord(Binder.getCallingPid())?.packageName
        prepareChannel(channel)
        val parcel = Parcel.obtain()
        channel.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val hostChannel = NotificationChannel.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        setId(hostChannel, channelId(channel.id, userId))
        channel.group?.let { hostChannel.group = groupId(it, userId) }
        notificationManager.createNotificationChannel(hostChannel)
        val state = getUserState(packageName, userId)
        synchronized(state.channels) { state.channels[channel.id] = channel }
    }

    /** Gives the channel back the ids the app knows. */
    fun prepareChannel(channel: NotificationChannel?) {
        channel ?: return
        if (channel.id.contains(CHANNEL)) setId(channel, channel.id.substringBefore(CHANNEL))
        channel.group?.let { if (it.contains(GROUP)) channel.group = it.substringBefore(GROUP) }
    }

    private fun setId(channel: NotificationChannel, id: String) {
        val field = NotificationChannel::class.java.getDeclaredField("mId")
        field.isAccessible = true
        field.set(channel, id)
    }
}
