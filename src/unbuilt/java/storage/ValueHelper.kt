package storage

import r7.h_2

/**
 * Returns defaultValue whenever b(key) is null, so a stored null also yields the default.
 */
fun <T> h_2.getOrDefault(key: h_2.a_2<T>, defaultValue: T): T {
    return b(key) ?: defaultValue
}
