package unnamed

import android.os.IBinder
import android.util.Pair
import com.zenvolix.lib.system.binder.FInvocationHandler.UserSpace
import com.zenvolix.lib.system.proxy.FIAccountManager
import com.zenvolix.lib.system.proxy.FIActivityClientController
import com.zenvolix.lib.system.proxy.FIActivityManager
import com.zenvolix.lib.system.proxy.FIActivityTaskManager
import com.zenvolix.lib.system.proxy.FIAppOpsService
import com.zenvolix.lib.system.proxy.FIAutoFillManager
import com.zenvolix.lib.system.proxy.FIBluetoothManager
import com.zenvolix.lib.system.proxy.FIDevicePolicyManager
import com.zenvolix.lib.system.proxy.FIInputMethodManager
import com.zenvolix.lib.system.proxy.FILocationManager
import com.zenvolix.lib.system.proxy.FINotificationManager
import com.zenvolix.lib.system.proxy.FIVivoPermission
import com.zenvolix.lib.system.proxy.FIWindowManager
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

typealias FIManager = ServiceProxy

/**
 * The hooks of one system service: the nested [MethodHook]s of the subclass (and of its [ProxyCommon])
 * by method name. The companion is the registry: service interface name -> proxy class (@ProxyTarget),
 * and the live proxy of each swapped binder pair.
 */
open class ServiceProxy {

    val hooks: Map<String, MethodHook> by lazy {
        val classes = javaClass.declaredClasses.toMutableList()
        javaClass.getAnnotation(ProxyCommon::class.java)?.let { classes += it.value.java.declaredClasses }
        classes.mapNotNull { cls ->
            cls.getAnnotation(ProxyMethod::class.java)?.let { it.value to cls.getDeclaredConstructor().newInstance() as MethodHook }
        }.toMap()
    }

    /** Whether a method without its own hook goes through [intercept]. */
    open fun shouldIntercept(method: Method) = false

    open fun intercept(userSpace: UserSpace, method: Method, args: Array<Any?>, callBack: HookCallBack): Any? =
        callBack.getResultAndReplace(userSpace, method, args)

    /** Runs the call through this proxy: its hook, else [intercept], else the app's own binder. */
    fun call(userSpace: UserSpace, method: Method, args: Array<Any?>?, callBack: HookCallBack): Any? {
        hooks[method.name]?.let { return it.hook(userSpace, method, args, callBack) }
        return if (shouldIntercept(method)) intercept(userSpace, method, args ?: arrayOf(), callBack)
        else callBack.getClientResult(userSpace, method, args)
    }

    companion object {
        private val classes = listOf(
            FIActivityManager::class.java, FIAppOpsService::class.java, FIAutoFillManager::class.java,
            FIBluetoothManager::class.java, FIDevicePolicyManager::class.java, FIInputMethodManager::class.java,
            FIVivoPermission::class.java, FIWindowManager::class.java, FIAccountManager::class.java,
            FINotificationManager::class.java, FILocationManager::class.java, FIActivityTaskManager::class.java,
            FIActivityClientController::class.java
        )

        private val registry: Map<String, Class<*>> by lazy {
            classes.associateBy { it.getAnnotation(ProxyTarget::class.java)!!.value }
        }

        /** The live proxies by (real binder, client binder). */
        val proxies: MutableMap<Pair<IBinder, IBinder>, ServiceProxy> = ConcurrentHashMap()

        /** The proxy class of a service interface, or null when it isn't hooked. */
        operator fun get(name: String?): Class<*>? = registry[name]
    }
}
