package unnamed

import com.zenvolix.lib.utils.compat.BuildCompat

/** Argument positions of IActivityManager/IActivityTaskManager.startActivity (callingFeatureId from R on). */
object IntentArgs {
    private val shift = if (BuildCompat.isR()) 1 else 0
    val INTENT_INDEX = 2 + shift
    val RESULT_TO_INDEX = 4 + shift
    val RESULT_WHO_INDEX = 5 + shift
    val REQUEST_CODE_INDEX = 6 + shift
    val FLAGS_INDEX = 7 + shift
    val OPTIONS_INDEX = 9 + shift

    fun resolveType(args: Array<Any?>?) = args?.getOrNull(INTENT_INDEX + 1) as? String
}
