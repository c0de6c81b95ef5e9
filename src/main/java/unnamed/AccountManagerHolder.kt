package unnamed

import com.zenvolix.lib.system.binder.FInvocationHandler.UserSpace

/** The engine services the service hooks reach: the account service and the process lookup. */
object AccountManagerHolder {

    fun get(): AccountCache = AccountCache.instance

    val manager get() = Processes

    /** The virtual apps' processes, by pid. */
    object Processes {
        fun getInstance() = this

        fun getProcessRecord(pid: Int): UserSpace? = UserSpaceResolver.resolve(pid)
    }
}
