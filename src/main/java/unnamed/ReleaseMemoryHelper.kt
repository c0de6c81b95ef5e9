package unnamed

/** Release memory: its work (FCore's stopAllPackages and the toast) is inlined where MainActivity's menu uses it. */
object ReleaseMemoryHelper
