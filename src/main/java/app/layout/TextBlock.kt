/*
 * Wraps one text component's stored values and its template, refusing any component not named
 * "text" at construction. Getters read dotted keys such as "block.border.width" and fall back to
 * fixed defaults when a value is missing or has the wrong type. Setters copy the nested "block"
 * map, change one entry and write it back, so sibling entries like margin and border survive each
 * other's updates. Style values are gathered once, on first request, and cached; later setters do
 * not refresh that cache.
 */
package app.layout

import app.link.CampaignDocument
import app.link.Color2
import app.link.LinkStyles
import app.link.StyleConfig
import app.link.StyleError
import app.link.toColor

class TextBlock(
    valuesMap: Map<String, Any?>,
    template: CampaignDocument.TemplateModel,
) : BaseBlock(valuesMap, template) {
    /**
     * Both names pass through ComponentType.checkType when this object is first accessed, not when
     * TextBlock loads.
     */
    object ComponentNames {
        private val TEXT : String = ComponentType.checkType("text")

        private val DATA_TABLE : String = ComponentType.checkType("dataTable")

        fun getDataTable(): String {
            return DATA_TABLE
        }

        fun getText(): String {
            return TEXT
        }
    }

    init {
        // Runs after the base constructor has set name, so a block of any other kind fails fast
        // with StyleError.
        if (name != "text") {
            throw StyleError("Expecting component of 'text', but got '${name}'")
        }
    }

    /**
     * Default lazy is synchronized and caches the first result, so getStyleValues keeps returning
     * the map built at that moment.
     */
    private val lazyValues: Lazy<Map<String, Any?>> = lazy { collectValues(this) }

    companion object {
        private fun collectValues(textBlock: TextBlock): Map<String, Any?> {
            val map: MutableMap<String, Any?> = mutableMapOf()
            // Copies every TextStyleKeys property, then the heading entries below overwrite any
            // same-named keys; sectionHeading gets its nested value with no theme fallback.
            for (nextKey in TextStyleKeys.getPropertyNames()) {
                map[nextKey] = textBlock.getValue(nextKey)
            }
            val mutableMap = map.toMutableMap()
            mutableMap["h1"] = textBlock.resolveHeadingStyle("h1")
            mutableMap["h2"] = textBlock.resolveHeadingStyle("h2")
            mutableMap["h3"] = textBlock.resolveHeadingStyle("h3")
            mutableMap["sectionHeading"] = textBlock.getNested("sectionHeading")
            return mutableMap
        }
    }

    /**
     * Resolves the style map for a heading key, falling back to the theme's heading fonts
     */
    private fun resolveHeadingStyle(key: String): Map<String, Any>? {
        // The nested value is kept as is when styles is null.
        var resolved: Map<String, Any>? = getNested(key)

        if (styles != null) {
            val block: Any? = styles?.get(key)
            val options: MutableMap<String, Any>? = block as? MutableMap<String, Any>
            // A map entry in styles for this key replaces the nested value entirely rather than
            // merging with it.
            if (block is MutableMap<*, *>) {
                resolved = options
            } else {
                // Otherwise the theme's secondary heading font is laid over the nested map, and
                // only its non-null fields overwrite keys.
                val style: StyleConfig.TextStyle? = findHeadingStyle(key)

                if (style != null) {
                    val m: MutableMap<String, Any> = (resolved?.toMutableMap() ?: mutableMapOf())
                    style.color?.let { m["color"] = it }
                    style.family?.let { m["fontFamily"] = it }
                    style.size?.let { m["fontSize"] = it.toInt() }
                    style.bold?.let { m["fontWeight"] = it }
                    style.italic?.let { m["fontStyle"] = it }
                    style.underline?.let { m["textDecoration"] = it }
                    resolved = m
                }
            }
        }

        return resolved
    }

    /**
     * Formats a color as a hex string
     */
    private fun colorHex(color: Int): String {
        // Going through UInt keeps all 32 bits, so an Int of -1 becomes 0xFFFFFFFF instead of a
        // negative value.
        return Color2(color.toUInt()).toHex()
    }

    /**
     * Find heading style from theme fonts
     */
    private fun findHeadingStyle(key: String): StyleConfig.TextStyle? {
        // Only the secondary font set is consulted, and only for h1 to h3; any missing link yields
        // null.
        val secondary = template
            .theme
            .getFonts()?.getSecondary()
        if (secondary != null) {
            return when (key) {
                "h1" -> secondary.getH1()
                "h2" -> secondary.getH2()
                "h3" -> secondary.getH3()
                else -> null
            }
        }
        return null
    }

    fun getPadding(): Spacing.Edges {
        // Vertical padding defaults to 10 and horizontal to 16; note the Edges argument order is
        // left, top, right, bottom.
        val pt = this.getInt("padding.inline.top") ?: 10
        val pl = this.getInt("padding.inline.left") ?: 16
        val pr = this.getInt("padding.inline.right") ?: 16
        val pb = this.getInt("padding.inline.bottom") ?: 10
        return Spacing.Edges(pl, pt, pr, pb)
    }

    fun getBackground(): Color2? {
        // A missing or non-string value gives null rather than a default color.
        val colorValue: String? = this.get<Any>("block.background.color") as? String
        return if (colorValue != null) {
            colorValue.toColor()
        } else {
            null
        }
    }

    fun getBorder(): BlockBorder? {
        // No border is reported unless display is true and width positive; for example display
        // true with width 0 returns null.
        val display = this.get<Any>("block.border.display") as? Boolean ?: false
        val width = this.get<Any>("block.border.width") as? Int ?: 0
        if (!display || width <= 0) return null
        // Color falls back to black when absent; style is passed on even when null.
        val colorValue = this.get<Any>("block.border.color") as? String ?: "#000000"
        val styleValue: String? = this.get<Any>("block.border.style") as? String
        val bs = BorderStyle.of(styleValue)
        return BlockBorder(display, width, colorValue.toColor(), bs)
    }

    class BlockBorder(
        val display: Boolean,
        val width: Int,
        val color: Color2,
        val style: BorderStyle?,
    ) {
        /**
         * Value equality over all four fields, matching hashCode below so borders work as map
         * keys.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BlockBorder) return false
            if (display != other.display) return false
            if (width != other.width) return false
            if (color != other.color) return false
            return style == other.style
        }

        override fun hashCode(): Int {
            var result = display.hashCode()
            result = 31 * result + width.hashCode()
            result = 31 * result + color.hashCode()
            result = 31 * result + (style?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "BlockBorder(display=${display}, width=$width, color=$color, style=$style)"
        }
    }

    fun getContent(): String {
        // Missing or non-string content reads as an empty string.
        return this.get<Any>("content") as? String ?: ""
    }

    fun getRawContent(): String? {
        // Checks the block's own raw value first, then the theme, then defaults, and gives null
        // only when none holds a string.
        return this.getRaw("content") as? String
            ?: this.themeValues?.get("content") as? String
            ?: this.defaults?.get("content") as? String
    }

    fun getStyleValues(): Map<String, Any?> {
        return lazyValues.value
    }

    /** The style of links from the block's "links" style entry, or null when it has none. */
    fun getLinkStyles(): LinkStyles? = (getStyleValues()["links"] as? Map<*, *>)?.let {
        // Each field is null when absent or not a string.
        LinkStyles(it["color"] as? String, it["fontWeight"] as? String, it["fontStyle"] as? String, it["textDecoration"] as? String)
    }

    /** The template's own text for this kind of block, which a new block shows until edited. */
    fun getPlaceholderContent(): String = withTemplate<String>("content") ?: ""

    fun getLineHeight(): Float {
        // Accepts a Double or an Int, so 2 becomes 2.0; any other type gives 1.0.
        return (this.get<Any>("lineHeight") as? Double)
            ?.toFloat()
            ?: (this.get<Any>("lineHeight") as? Int)
                ?.toFloat() ?: 1.0F
    }

    fun getBlockMargin(): Insets2.Edges {
        // Same 10 and 16 defaults as padding; the display flag defaults to true.
        val mt = this.getInt("block.margin.top") ?: 10
        val ml = this.getInt("block.margin.left") ?: 16
        val mr = this.getInt("block.margin.right") ?: 16
        val mb = this.getInt("block.margin.bottom") ?: 10
        val md = this.get<Any>("block.margin.display") as? Boolean ?: true
        return Insets2.Edges(ml, mt, mr, mb, md)
    }

    fun setBackground(color: Color2?) {
        // Copy the current "block" map, if any, so it can be modified
        val existing = (valuesMap["block"] as? Map<*, *>).orEmpty()
        val blockMap = existing.toMutableMap()

        // Removing the key drops the block's own background instead of storing a null.
        if (color == null) {
            // remove background override
            blockMap.remove("background")
        } else {
            blockMap["background"] = mapOf("color" to colorHex(color.value.toInt()))
        }

        // write the updated block map back
        valuesMap["block"] = blockMap
    }


    fun setBorder(border: BlockBorder?) {
        val existing = (valuesMap["block"] as? Map<*, *>).orEmpty()
        val blockMap = existing.toMutableMap()

        // Any border getBorder would treat as absent is stored as display false and width 0, so a
        // theme border cannot reappear.
        if (border == null || !border.display || border.width <= 0) {
            // store explicit "no border" to override theme/defs
            blockMap["border"] = mapOf("display" to false, "width" to 0)
        } else {
            val borderValues = mutableMapOf<String, Any>()
            borderValues["display"] = border.display
            borderValues["width"] = border.width
            borderValues["color"] = colorHex(border.color.value.toInt())
            // The style key is written only when a style is set.
            border.style?.let { borderValues["style"] = it.value }
            blockMap["border"] = borderValues.toMap()
        }

        valuesMap["block"] = blockMap
    }


    fun setContent(newValue: String) {
        // Compares against getContent, which treats missing as empty, so setting "" on a block
        // without content writes nothing.
        if (newValue != getContent()) {
            valuesMap["content"] = newValue
        }
    }


    fun setLineHeight(value: Float) {
        val current = getLineHeight()
        // An equal value, including the 1.0 default, writes nothing; otherwise the Float is stored
        // as a Double, which getLineHeight reads back through its Double branch.
        if (value == current) return
        valuesMap["lineHeight"] = value.toDouble()
    }


    fun setBlockMargin(newValue: Insets2) {
        if (newValue is Insets2.Edges) {
            // The display flag is carried over from the current values, not taken from newValue;
            // insets that are not Edges are ignored.
            val display = this.get<Any>("block.margin.display") as? Boolean ?: true
            val existing = (valuesMap["block"] as? Map<*, *>).orEmpty()
            val blockMap = existing.toMutableMap()
            blockMap["margin"] = mapOf(
                "top" to newValue.top,
                "left" to newValue.left,
                "right" to newValue.right,
                "bottom" to newValue.bottom,
                "display" to display
            )
            valuesMap["block"] = blockMap
        }
    }

    fun setPadding(newValue: Spacing) {
        if (newValue is Spacing.Edges) {
            // Replaces the whole "padding" map, so keys other than inline are dropped; spacing
            // that is not Edges is ignored.
            valuesMap.set(
                "padding",
                mapOf(
                    "inline" to mapOf(
                        "top" to newValue.top,
                        "left" to newValue.left,
                        "right" to newValue.right,
                        "bottom" to newValue.bottom
                    )
                )
            )
        }
    }
}
