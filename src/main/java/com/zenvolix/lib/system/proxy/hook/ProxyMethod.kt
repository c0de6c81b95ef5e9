package com.zenvolix.lib.system.proxy.hook

/** The service method a nested [unnamed.MethodHook] hooks. */
@Target(AnnotationTarget.CLASS)
annotation class ProxyMethod(val value: String)
