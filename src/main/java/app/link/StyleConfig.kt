/*
 * Wraps a parsed style map and exposes its "fonts" entry as nested FontSet, StyleSet and TextStyle
 * views. Each level reads from a map whose default for missing keys is null. Child objects are
 * built lazily, the first time they are read, and only when the entry is itself a map; any other
 * value type yields null.
 */
package app.link

class StyleConfig(
    map: Map<String, Any?>
) {
    /**
     * withDefault affects only getValue and property delegation; the `[]` lookups below still
     * return null for absent keys on their own.
     */
    private val values: Map<String, Any?> = map.withDefault { mapValue(it) }

    /**
     * Returns null only when the key is absent; a "fonts" key that is present but null fails the
     * first `!!`.
     */
    fun getFonts(): FontSet? = if (values.containsKey("fonts")) {
        FontSet(values["fonts"]!!.asMap()!!)
    } else {
        null
    }

    /**
     * Returns a new map holding the same entries, so changes to the result do not reach this
     * config.
     */
    fun copyValues(): Map<String, Any?>{
        return values.toMap()
    }
    /**
     * Properties delegated to `values` are looked up on each read; without the default, a missing
     * key would throw NoSuchElementException instead of giving null.
     */
    class TextStyle(jsonMap: Map<String, Any?>) {
        private val values: Map<String, Any?> = jsonMap.withDefault { mapValue(it) }

        val family: String? by values
        /**
         * Unlike the delegated properties, size is read once, at construction.
         */
        val size: Int? = IntegerConverter.toInteger(values["size"])

        val bold: String? by values

        val italic: String? by values

        val underline: String? by values

        val color: String? by values
    }

    class FontSet(map: Map<String, Any?>) {
        private val values: Map<String, Any?> = map.withDefault { mapValue(it) }
        /**
         * Lazy values are computed on first access and cached, including a null result, so later
         * changes cannot alter them.
         */
        private val primary: StyleSet? by lazy { buildPrimary(this) }
        private val secondarySet: StyleSet? by lazy { buildSecondary(this) }

        fun getSecondary() = secondarySet

        companion object {
            private fun buildPrimary(fontSet: FontSet): StyleSet? {
                // The generic cast is unchecked: any Map passes whatever its key types, and a
                // non-map value gives null.
                val primaryValues = fontSet.values["primary"] as? Map<String, Any?>
                if (primaryValues != null) {
                    return StyleSet(primaryValues)
                }
                return null
            }

            private fun buildSecondary(fontSet: FontSet): StyleSet? {
                val secondaryValues = fontSet.values["secondary"] as? Map<String, Any?>
                if (secondaryValues != null) {
                    return StyleSet(secondaryValues)
                }
                return null
            }
        }
    }

    /**
     * Each of the five styles ("h1", "h2", "h3", "body", "link") is built from its own key on
     * first access.
     */
    class StyleSet(values: Map<String, Any?>) {
        private val h1Style: TextStyle? by lazy { buildH1(values) }

        private val h2Style: TextStyle? by lazy { buildH2(values) }

        private val h3Style: TextStyle? by lazy { buildH3(values) }

        private val body: TextStyle? by lazy { buildBody(values) }

        private val link: TextStyle? by lazy { buildLink(values) }

        fun getH1() = h1Style

        fun getH2() = h2Style

        fun getH3() = h3Style
        companion object {
            private fun buildH1(values: Map<String, Any?>) : TextStyle? {
                val jsonMap = values["h1"] as? Map<String, Any?>
                if (jsonMap != null) {
                    return TextStyle(jsonMap)
                }
                return null
            }
            private fun buildH2(values: Map<String, Any?>) : TextStyle? {
                val jsonMap = values["h2"] as? Map<String, Any?>
                // Behaves the same as the if/null-check form in buildH1.
                return jsonMap?.let {
                    TextStyle(it)
                }

            }
            private fun buildH3(values: Map<String, Any?>) : TextStyle? {
                val jsonMap = values["h3"] as? Map<String, Any?>
                if (jsonMap != null) {
                    return TextStyle(jsonMap)
                }
                return null
            }
            private fun buildBody(values: Map<String, Any?>) : TextStyle? {
                val jsonMap = values["body"] as? Map<String, Any?>
                return jsonMap?.let {
                    TextStyle(jsonMap)
                }
            }
            private fun buildLink(values: Map<String, Any?>) : TextStyle? {
                val jsonMap = values["link"] as? Map<String, Any?>
                return jsonMap?.let {
                    TextStyle(jsonMap)
                }
            }
        }
    }



    companion object {
        // Default for keys missing from the map: they read as null.
        private fun mapValue(it: String): Any? {
            return null
        }
    }

}
