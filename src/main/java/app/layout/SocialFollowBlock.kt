/*
 * Wraps the value map of a "socialFollow" component and reads its icon style, icons, padding,
 * background colour, width and spacer level, with fixed fallbacks when a key is unset. Reads of
 * the other properties go through getValueOrTemplate, but the spacer level reads the raw values
 * with getValue. Getters build new objects on every access. Setters compare against the current
 * getter result and write to values only when it differs, storing the same map shapes that the
 * getters parse back.
 */
package app.layout

import app.link.Color2
import app.link.CampaignDocument
import app.link.Link
import app.link.StyleError
import app.link.asMap
import app.link.toColor

class SocialFollowBlock(valuesMap: Map<String, Any?>, template: CampaignDocument.TemplateModel) :
    BaseComponent(valuesMap, template), PaddingOptions, Alignable {
    init {
        // Rejects any component map whose name differs, so every later lookup assumes socialFollow
        // keys.
        if (name != "socialFollow") {
            throw StyleError("Expecting component of 'socialFollow', but got '${name}'")
        }
    }

    //iconStyle
    val iconStyle: IconStyle
        get() {
            val shape: String = lookup("iconStyle.shape") ?: ""
            val color: String = lookup("iconStyle.color") ?: ""
            return IconStyle(shape, color)
        }

    //icon
    val icons: List<Icon2>
        get() {
            // A missing "icon" key gives an empty list, not null.
            val icons: MutableList<Any?> = lookup("icon") ?: return emptyList<Icon2>()
            // Entries that are not maps are skipped
            return icons.mapNotNull {
                (it as? Map<String, Any?>)?.let { map -> Icon2(map) }
            }
        }
    class IconStyle(
        val shape: String,
        val color: String
    ) {
        fun toMap(): Map<String, Any> {
            return mapOf(
                "shape" to shape,
                "color" to color
            )
        }
    }
    data class Icon2(val link: Link,
                     val id: String,
                     val name: String,
                     val src: String,
                     val spacer: Boolean) {

        /**
         * Missing or wrongly typed fields fall back to Link(), an empty string or false. The
         * spacer value goes through toString and toBoolean, which ignores case, so both true and
         * "TRUE" give true.
         */
        constructor(values: Map<String, Any?>) : this (
            link = values["link"]?.asMap()?.let { Link(it) } ?: Link(),
            id = values["id"] as? String ?: "",
            name = values["name"] as? String ?: "",
            src = values["src"] as? String ?: "",
            spacer = values["spacer"]?.toString()?.toBoolean() ?: false
        )
        fun toMap(): Map<String, Any> {
            return mapOf(
                "link" to link.toMap(),
                "id" to id,
                "name" to name,
                "src" to src,
                "spacer" to spacer
            )
        }

        override fun toString(): String {
            return "Icon(link=$link, id=$id, name=$name, src=$src, spacer=$spacer)"
        }
    }

    companion object {
        private val TYPE: String = ComponentType.checkType("socialFollow")

        fun getType(): String {
            return TYPE
        }
    }


    /**
     * The reified type lets each caller choose the expected type, as in lookup<Int>("width").
     */
    private inline fun <reified T: Any> lookup(key: String): T? {
        return getValueOrTemplate(key)
    }

    override fun isVerticalPadding(): Boolean = super<PaddingOptions>.isVerticalPadding()
    override fun setVerticalPadding(value: Boolean) {
            super<PaddingOptions>.setVerticalPadding(value)
        }

    override fun isHorizontalPadding(): Boolean = super<PaddingOptions>.isHorizontalPadding()
    override fun setHorizontalPadding(value: Boolean) {
            super<PaddingOptions>.setHorizontalPadding(value)
        }

    override var alignment: HorizontalAlignment
        get() = super<Alignable>.alignment
        set(alignment) {
            super<Alignable>.alignment = alignment
        }

    val padding: Spacing.Edges
        get() {
            // With no inline padding stored, the result is top 10, left 20, right 20, bottom 10.
            val top = lookup<Int>("padding.inline.top") ?: 10
            val left = lookup<Int>("padding.inline.left") ?: 20
            val right = lookup<Int>("padding.inline.right") ?: 20
            val bottom = lookup<Int>("padding.inline.bottom") ?: 10
            return Spacing.Edges(
                left = left,
                top = top,
                right = right,
                bottom = bottom,
            )
        }

    /**
     * Falls back to Color2.defaultColor when no colour string is stored or toColor yields null.
     */
    val backgroundColor: Color2
        get() = lookup<String>("block.background.color")?.toColor()
            ?: Color2.defaultColor

    fun getWidth(): Int {
        // An unset width reads as 16, so setWidth(16) on a fresh block stores nothing.
        return lookup<Int>("width") ?: 16
    }

    fun getSpacerLevel(): Int {
        // The flags are checked from value1 upward and the first one equal to true wins:
        // {value2=true, value4=true} gives 2. A missing map, or one with no flag equal to Boolean
        // true (a string "true" does not count), gives 1.
        val spacerLevel = getValue("spacerLevel")?.asMap()
        if (spacerLevel != null) {
            if (spacerLevel["value1"] == true) return 1
            if (spacerLevel["value2"] == true) return 2
            if (spacerLevel["value3"] == true) return 3
            if (spacerLevel["value4"] == true) return 4
            if (spacerLevel["value5"] == true) return 5
        }
        return 1
    }

    fun setIconStyle(value: IconStyle) {
        if (value != iconStyle) {
            values["iconStyle"] = value.toMap()
        }
    }

    fun setIcons(value: List<Icon2>) {
        // Icon2 is a data class, so an equal list of icons causes no write.
        if (value != icons) {
            values["icon"] = value.map {
                it.toMap()
            }
        }
    }

    fun setWidth(width: Int) {
        if (width != getWidth()) {
            values["width"] = width
        }
    }

    /**
     * Values outside 1..5 are ignored. The stored map holds a single flag, so getSpacerLevel then
     * reads back level.
     */
    fun setSpacerLevel(level: Int) {
        // An unset level reads as 1, so setSpacerLevel(1) on a fresh block stores nothing.
        if (level != getSpacerLevel() && level in 1..5) {
            values["spacerLevel"] = mapOf("value$level" to true)
        }
    }
}
