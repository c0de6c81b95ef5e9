/*
 * A function object holding a service intent, its resolved type and a user space; invoking it
 * ignores the async context and asks AmsHolder to start the service under that space's user id.
 */
package com.zenvolix.lib.system.proxy

import android.content.Intent

import com.zenvolix.lib.system.binder.FInvocationHandler

import unnamed.AmsHolder
import unnamed.AsyncContext

class StartServiceTask(
    val intent: Intent,
    val resolvedType: String?,
    val space: FInvocationHandler.UserSpace
) : (AsyncContext<*>) -> Unit {
    override fun invoke(asyncContext: AsyncContext<*>) {
        AmsHolder.get()
            .startService(
                intent,
                resolvedType,
                space.userId
            )
    }
}
