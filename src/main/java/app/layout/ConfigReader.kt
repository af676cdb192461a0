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

    /** Builds the configuration from the nested "config" values; missing flags default to true, max columns to 1. */
    val config: Config
        get() = Config(
            deletable = getNestedValue<Any>("config.deletable") as? Boolean ?: true,
            copyable = getNestedValue<Any>("config.copyable") as? Boolean ?: true,
            movable = getNestedValue<Any>("config.moveable") as? Boolean ?: true,
            editable = getNestedValue<Any>("config.editable") as? Boolean ?: true,
            colorable = getNestedValue<Any>("config.colorable") as? Boolean ?: true,
            moveWithin = getNestedValue<Any>("config.moveWithin") as? Boolean ?: true,
            moveInto = getNestedValue<Any>("config.moveInto") as? Boolean ?: true,
            moveOut = getNestedValue<Any>("config.moveOut") as? Boolean ?: true,
            stash = getNestedValue<Any>("config.stash") as? Boolean ?: true,
            columns = Config.Columns(
                max = fitType(getNestedValue<Any>("config.columns.max")) ?: 1,
                resize = getNestedValue<Any>("config.columns.resize") as? Boolean ?: true,
            ),
            mutation = Config.Mutation(
                link = getNestedValue<Any>("config.mutation.link") as? Boolean ?: true,
                background = Config.Mutation.Background(
                    color = getNestedValue<Any>("config.mutation.background.color") as? Boolean ?: true,
                ),
                src = getNestedValue<Any>("config.mutation.src") as? Boolean ?: true,
            )
        )

    data class Config(
        val deletable: Boolean,
        val copyable: Boolean,
        val movable: Boolean,
        val editable: Boolean,
        val colorable: Boolean,
        val moveWithin: Boolean,
        val moveInto: Boolean,
        val moveOut: Boolean,
        val stash: Boolean,
        val columns: Columns,
        val mutation: Mutation,
    ) {
        data class Columns(
            val max: Int,
            val resize: Boolean,
        )

        data class Mutation(
            val link: Boolean,
            val background: Background,
            val src: Boolean,
        ) {
            data class Background(
                val color: Boolean,
            )
        }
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
