package app.core2

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Computes the value on read for as long as it still equals the marker
class LazyDelegate<T : Any?>(
    private val uninitializedMarker: Any?,
    private val initializer: () -> T
) : ReadWriteProperty<Any, T> {
    private var value: Any? = uninitializedMarker

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // Checks equality: a value, initialized or set, that equals the marker makes the next read
        // recompute.
        if (value == uninitializedMarker) value = initializer()
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        this.value = value
    }
}
