/*
 * Closure for an async FCore context that only runs the current core initializer and ignores the
 * context.
 */
package com.zenvolix.lib

import unnamed.AsyncContext
import unnamed.CoreInitializer

object FCoreInitClosure : ((AsyncContext<FCore>) -> Unit) {
    override fun invoke(asyncContext: AsyncContext<FCore>) {
        CoreInitializer.current.initialize()
    }
}
