package unnamed

import android.os.Process
import com.zenvolix.lib.system.binder.FInvocationHandler.UserSpace

/** The caller of a hooked call: the virtual process the virtual activity manager runs at that pid, or the host. */
object UserSpaceResolver {
    fun resolve(pid: Int): UserSpace {
        val record = BinderProxyBase.findProcess(pid)
        return UserSpace().apply {
            this.pid = pid
            userId = record.userId
            fpid = record.fpid
            uid = Process.myUid()
            fuid = record.uid
            packageName = record.packageName
            processName = record.processName
            if (record.fpid >= 0) user = UserRecord(record.userId)
        }
    }
}
