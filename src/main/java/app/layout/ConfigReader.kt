package app.layout

import app.link.asMutableMap

/**
 * Reads a component's properties: its own values first, then the overrides, the defaults and the
 * fallbacks (its style, its theme entry, its template entry). A dotted key such as
 * "padding.inline.top" walks the nested maps of each layer in turn.
 */
interface ConfigReader : LayoutNode {
    override val values: MutableMap<String, Any?>
    val overrides: Map<String, Any?>?
    val defaults: Map<String, Any?>?
    val fallbacks: Map<String, Any?>?

    /** The value at the dotted [path] in the first layer that has one, or null. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getNestedValue(path: String): T? {
        val keys = path.split('.')
        for (layer in listOf(values, overrides, defaults, fallbacks)) {
            val found = lookupPath(keys, layer)
            if (found != null) return found as T
        }
        return null
    }

    /** A plain key is read from each layer in turn; a dotted one walks the nested maps. */
    fun getValue(key: String): Any? = getNestedValue<Any>(key)

    /** The template's modifier entry [typeName] (from the fallbacks' "modifiers" map). */
    fun getModifier(typeName: String?): Map<String, Any?>? {
        if (typeName == null) return null
        return fallbacks?.get("modifiers")?.asMutableMap()?.get(typeName)?.asMutableMap()
    }
}

/** Walks [keys] through nested maps starting at [map]; null when a step is missing. */
fun lookupPath(keys: List<String>, map: Map<String, Any?>?): Any? {
    var current: Any? = map
    for (key in keys) {
        current = (current as? Map<*, *>)?.get(key) ?: return null
    }
    return current
}

typealias PropertySource = ConfigReader
