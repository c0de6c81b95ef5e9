package com.zenvolix.lib.utils.compat

import android.os.Build

/** Android version checks of the engine. */
object BuildCompat {
    @JvmStatic
    fun isN() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    @JvmStatic
    fun isOreo() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    @JvmStatic
    fun isQ() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @JvmStatic
    fun isR() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @JvmStatic
    fun isS() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    val isT get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
