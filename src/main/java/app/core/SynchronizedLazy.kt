/*
 * A property delegate that builds its value once with double-checked locking: a volatile read
 * first, then a recheck under the lock before the factory runs.
 */
package app.core

import kotlin.reflect.KProperty

class SynchronizedLazy<out T : Any>(private val factory: () -> T) {

    @Volatile private var initialized = false

    @Volatile private var value: T? = null

    private val lock = Any()

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        initialized = true
        return value ?: synchronized(lock) {
            value ?: factory().also { value = it }
        }
    }
}
