/*
 * Reads a config value as a map, or null when absent or not a map.
 */
package app.config

fun Preferences.getMap(key: String): Map<*, *>? = getValue(key) as? Map<*, *>
