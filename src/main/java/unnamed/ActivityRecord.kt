package unnamed

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Binder
import android.os.IBinder
import java.util.concurrent.CopyOnWriteArrayList

/** An activity of a virtual app, started by the virtual activity manager into a proxy activity. */
class ActivityRecord(
    val intent: Intent,
    val activityInfo: ActivityInfo,
    val userId: Int,
    val stack: ActivityStack,
    val process: ProcessRecord,
    /** The activity that started this one for a result. */
    val caller: ActivityRecord?
) {
    val component: ComponentName? get() = intent.component
    val token: IBinder = Binder()
    /** The host token of the proxy activity, once linked. */
    var appToken: IBinder? = null
    var proxyIntent: Intent? = null
    var resumed = false
    var finishing = false

    /** The proxy slot of the picked proxy activity (`..P<user>_<slot>`), -1 without one. */
    val slot: Int get() = proxyIntent?.component?.className?.substringAfterLast('_')?.toIntOrNull() ?: -1
}

/** A task of a virtual user: its activities, bottom first. */
class ActivityStack(val userId: Int, val affinity: String, val taskId: Int) {
    val records = CopyOnWriteArrayList<ActivityRecord>()
    var launchCounter = 0
    private var lastIndex = -1

    val topRecord: ActivityRecord? get() = records.lastOrNull()

    fun isStandardSlotUsed(info: ActivityInfo, slot: Int) = isSlotUsed(info, slot, ActivityInfo.LAUNCH_MULTIPLE)

    fun isSingleTopSlotUsed(info: ActivityInfo, slot: Int) = isSlotUsed(info, slot, ActivityInfo.LAUNCH_SINGLE_TOP)

    private fun isSlotUsed(info: ActivityInfo, slot: Int, mode: Int) =
        records.any { it.activityInfo.name == info.name && it.activityInfo.launchMode == mode && it.slot == slot }

    /** The next of the four slots, in turn. */
    fun allocateIndex(): Int {
        lastIndex = (lastIndex + 1) % 4
        return lastIndex
    }

    /** The first slot no activity of the stack uses. */
    fun nextFreeIndex() = (0..3).firstOrNull { s -> records.none { it.slot == s } } ?: 0

    /** The proxy intent of the singleTask activity the intent names, when it runs. */
    fun findSingleTask(intent: Intent): Intent? = records.lastOrNull {
        it.component == intent.component && it.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
    }?.proxyIntent
}
