package unnamed

import java.lang.reflect.Field

typealias ClipItemAccessor = FieldAccessor

/** Reads and writes one (private) field of an object, found in its class or a superclass. */
class FieldAccessor private constructor(private val cls: Class<*>) {
    var target: Any? = null
    private var field: Field? = null

    fun setInstance(instance: Any?) {
        target = instance
    }

    fun selectField(name: String) {
        var type: Class<*>? = cls
        // The walk goes up from cls, so a field declared in a superclass is found, and the nearest
        // declaration wins when names repeat.
        while (type != null) {
            field = runCatching { type!!.getDeclaredField(name) }.getOrNull()?.apply { isAccessible = true }
            if (field != null) return
            type = type.superclass
        }
        // Reached only when no class in the chain declares the name.
        throw NoSuchFieldException(name)
    }

    fun select(name: String) = selectField(name)

    /**
     * selectField must have succeeded first, or this throws a NullPointerException.
     */
    fun getField(): Any? = field!!.get(target)

    /**
     * Uses the given target, not the stored one.
     */
    fun setField(target: Any?, value: Any?) = field!!.set(target, value)

    fun setValue(target: Any?, value: Any?) = setField(target, value)

    companion object {
        fun ofClass(cls: Class<*>) = FieldAccessor(cls)

        fun of(instance: Any) = FieldAccessor(instance.javaClass).apply { target = instance }
    }
}
