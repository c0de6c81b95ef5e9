package unnamed

import kotlin.reflect.KClass

/** A class whose nested [MethodHook]s a [ServiceProxy] shares. */
@Target(AnnotationTarget.CLASS)
annotation class ProxyCommon(val value: KClass<*>)
