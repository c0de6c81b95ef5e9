/*
 * Closure for an async FCore context that blocks its thread for 300 ms, then launches the stored
 * intent as the stored user.
 */
package com.zenvolix.lib

import android.content.Intent
import unnamed.AsyncContext
import unnamed.CoreServices

class FCoreLaunchIntentClosure(private val intent: Intent, private val userId: Int) :
    ((AsyncContext<FCore>) -> Unit) {
    override fun invoke(asyncContext: AsyncContext<FCore>) {
        Thread.sleep(300)
        CoreServices.instance().launchIntent(intent, userId)
    }
}
