package unnamed

import android.text.TextUtils
import android.util.Log
import com.zenvolix.mirror.android.content.pm.ParceledListSliceContext
import top.niunaijun.blackreflection.BlackReflection

/** The engine's logging helpers (LogUtil / Logger / log, logError, logWarning: one class). */
object LogUtil {
    @JvmStatic
    fun log(tag: String, msg: String?) {
        // A null msg prints as "null" rather than failing.
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun d(tag: String, msg: String?) = log(tag, msg)

    @JvmStatic
    fun debug(tag: String, msg: String?) = log(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String?) {
        Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun error(tag: String, msg: String?) = logError(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String?, t: Throwable?) = logError(tag, msg, t)

    @JvmStatic
    @JvmOverloads
    fun logError(tag: String, msg: String?, t: Throwable? = null) {
        Log.e(tag, msg.toString(), t)
    }

    @JvmStatic
    fun logWarning(tag: String, msg: String?, t: Throwable?) {
        Log.w(tag, msg.toString(), t)
    }

    @JvmStatic
    fun Throwable.report() = logError("FCore", message, this)

    /** The ParceledListSlice [slice] seen through its mirror. */
    @JvmStatic
    fun asSlice(slice: Any?): ParceledListSliceContext =
        BlackReflection.create(ParceledListSliceContext::class.java, slice, false)

    @JvmStatic
    fun isSame(a: String?, b: String?) = TextUtils.equals(a, b)
}
