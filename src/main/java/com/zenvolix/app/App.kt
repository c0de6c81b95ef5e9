package com.zenvolix.app

import android.app.Application
import com.zenvolix.lib.FCore
import unnamed.AppContextHolder

/** The app's Application: keeps its context for the screens and starts the engine. */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContextHolder.context = this
        FCore.get().init(this)
    }
}
