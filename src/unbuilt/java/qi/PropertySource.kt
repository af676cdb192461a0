package qi

import app.link.asMutableMap

interface PropertySource : LayoutNode {

    /** A path is a sequence of keys in a nested map structure.
     *  This looks up the value for the given [path] in the given [nestedMap].
     *  If there is no value at that path, this returns null.
     */
    private fun lookupPath(path: List<String>, nestedMap: Map<String, Any?>?): Any? {
        if (nestedMap.isNullOrEmpty() || path.isEmpty()) return null
        val headKey = path.first()
        val tail = path.drop(1)
        if (tail.isEmpty()) return nestedMap[headKey]
        @Suppress("UNCHECKED_CAST")
        val nextMap = nestedMap[headKey] as? MutableMap<String, Any?>
        return lookupPath(tail, nextMap)
    }

    /** Looks up the dot separated [nodeKey] path in the overrides,
     *  then in the defaults and finally in the fallbacks.
     *  If there is no value at that path in any of these maps, this returns null.
     */
    @Suppress("UNCHECKED_CAST")
    fun findNestedValue(nodeKey: String): Any? {
        val path = nodeKey.split('.')
        val headKey = path.first()
        val tail = path.drop(1)
        val fromOverride = lookupPath(tail, overrides?.get(headKey) as? MutableMap<String, Any?>)
        if (fromOverride != null) return fromOverride
        val fromDefault = lookupPath(tail, defaults?.get(headKey) as? MutableMap<String, Any?>)
        if (fromDefault != null) return fromDefault
        return lookupPath(tail, fallbacks?.get(headKey) as? MutableMap<String, Any?>)
    }

    /** Looks up the dot separated [nodeKey] path in the values first,
     *  then in the overrides, the defaults and finally the fallbacks.
     *  If there is no value at that path in any of these maps, this returns null.
     */
    @Suppress("UNCHECKED_CAST")
    fun getNestedValue(nodeKey: String): Any? {
        val path = nodeKey.split('.')
        val headKey = path.first()
        val tail = path.drop(1)

        val fromValues = lookupPath(tail, values[headKey] as? MutableMap<String, Any?>)
        if (fromValues != null) return fromValues

        // check overrides, defaults, and fallbacks for the value at the given path
        val fromOverride = lookupPath(tail, overrides?.get(headKey) as? MutableMap<String, Any?>)
        if (fromOverride != null) return fromOverride
        val fromDefault = lookupPath(tail, defaults?.get(headKey) as? MutableMap<String, Any?>)
        if (fromDefault != null) return fromDefault
        return lookupPath(tail, fallbacks?.get(headKey) as? MutableMap<String, Any?>)
    }

    /** A key is a non-nested path of a map value.
     *  This looks up the value for the given [key] in the overrides,
     *  then in the defaults and finally in the fallbacks.
     *  If none of these maps has a value for the key, this returns null.
     */
    fun lookup(key: String): Any? {
        return overrides?.get(key)
            ?: defaults?.get(key)
            ?: fallbacks?.get(key)
    }

    /** Returns the value for [nodeKey] from the values, else from [lookup]. */
    fun getValue(nodeKey: String): Any? {
        return values[nodeKey]
            ?: lookup(nodeKey)
    }

    /** Searches the fallbacks' "modifiers" map for the modifier identified by [typeName]. */
    fun getModifier(typeName: String?): Map<String, Any?>? {
        if (typeName == null) return null
        return fallbacks
            ?.get("modifiers")?.asMutableMap()
            ?.get(typeName)?.asMutableMap()
    }

    val defaults: Map<String, Any?>?
    val overrides: Map<String, Any?>?
    val fallbacks: Map<String, Any?>?

    /** Builds the configuration from the nested "config" values; missing flags default to true, max columns to 1. */
    val config: Config
        get() = Config(
            deletable = getNestedValue("config.deletable") as? Boolean ?: true,
            copyable = getNestedValue("config.copyable") as? Boolean ?: true,
            movable = getNestedValue("config.moveable") as? Boolean ?: true,
            editable = getNestedValue("config.editable") as? Boolean ?: true,
            colorable = getNestedValue("config.colorable") as? Boolean ?: true,
            moveWithin = getNestedValue("config.moveWithin") as? Boolean ?: true,
            moveInto = getNestedValue("config.moveInto") as? Boolean ?: true,
            moveOut = getNestedValue("config.moveOut") as? Boolean ?: true,
            stash = getNestedValue("config.stash") as? Boolean ?: true,
            columns = Config.Columns(
                max = getNestedValue("config.columns.max") as? Int ?: 1,
                resize = getNestedValue("config.columns.resize") as? Boolean ?: true,
            ),
            mutation = Config.Mutation(
                link = getNestedValue("config.mutation.link") as? Boolean ?: true,
                background = Config.Mutation.Background(
                    color = getNestedValue("config.mutation.background.color") as? Boolean ?: true,
                ),
                src = getNestedValue("config.mutation.src") as? Boolean ?: true,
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
