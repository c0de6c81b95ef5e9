/*
 * Closure for an async FCore context that preloads one process of a package for a user through
 * core services. It then posts the optional callback to the core's handler.
 */
package com.zenvolix.lib

import unnamed.AsyncContext
import unnamed.CoreServices

class FCorePreloadApplicationAsyncClosure(
    private val packageName: String,
    private val processName: String,
    private val userId: Int,
    private val callback: Runnable?,
    private val core: FCore
) :
    ((AsyncContext<FCore>) -> Unit) {
    override fun invoke(asyncContext: AsyncContext<FCore>) {
        CoreServices.instance().preloadApplication(packageName, processName, userId)
        // This run is Kotlin's scope function, not Runnable.run, so the callback is never called
        // here. It is only posted to mHandler and runs on that handler's thread.
        callback?.run { core.mHandler.post(callback) }
    }
}
