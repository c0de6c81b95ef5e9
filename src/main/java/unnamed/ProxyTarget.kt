package unnamed

/** The AIDL interface name of the service a [ServiceProxy] hooks. */
@Target(AnnotationTarget.CLASS)
annotation class ProxyTarget(val value: String)
