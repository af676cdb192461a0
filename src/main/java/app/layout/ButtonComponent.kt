/*
 * Wraps a button's component values, with typed getters that fall back to fixed defaults when a
 * key is missing and setters that write into the inherited values map only when the new value
 * differs from what the getter reports. Construction rejects any component whose name is not
 * button. Most properties are read fresh on each call, but the border settings are resolved once,
 * on the first getBorder call, and then cached.
 */
package app.layout

import app.link.CampaignDocument
import app.link.Color2
import app.link.quoteList
import app.link.StyleError
import app.link.toColor

/**
 * Button component. Reads its properties from the component values and writes
 * changed properties back into them.
 */
class ButtonComponent(valuesMap: Map<String, Any?>, template: CampaignDocument.TemplateModel) : BaseComponent(valuesMap, template), Alignable, Linkable {

    companion object {
        val componentName = ComponentType.checkType("button")
    }

    init {
        // This runs during construction, so a non-button component is never wrapped; the
        // constructor throws StyleError instead.
        if (name != "button") {
            throw StyleError("Expecting component of 'button', but got '$name'")
        }
    }

    // ======== Core Button Properties ========

    /**
     * Get the button content text
     */
    fun getContent(): String {
        return getString("content") ?: ""
    }

    /**
     * Get the content text without the values set on this component
     */
    fun getContentText(): String? {
        // Unlike getContent, this can return null instead of falling back to an empty string.
        return getStringDirect("content")
    }

    fun setContent(newValue: String) {
        if (newValue != getContent()) {
            values["content"] = newValue
        }
    }

    /**
     * Get background color (default color if not set)
     */
    fun getBackgroundColor(): Color2 {
        val background = getString("background")
        // A missing background gives Color2() rather than null, so callers always get a color;
        // blockBackground, by contrast, returns null.
        return if (background != null) {
            background.toColor()
        } else {
            Color2()
        }
    }

    fun setBackgroundColor(color: Color2) {
        if (color != getBackgroundColor()) {
            // Stored as hex text, the form the getter parses back with toColor.
            values["background"] = color.toHex()
        }
    }

    /**
     * Get text color (default color if not set)
     */
    fun getColor(): Color2 {
        val color = getString("color")
        return if (color != null) {
            color.toColor()
        } else {
            Color2()
        }
    }

    fun setColor(color: Color2) {
        if (color != getColor()) {
            values["color"] = color.toHex()
        }
    }

    // ======== Font Properties ========

    fun getFontFamily(): String {
        return getString("fontFamily") ?: ""
    }

    fun setFontFamily(newValue: String) {
        if (newValue != getFontFamily()) {
            values["fontFamily"] = newValue.quoteList()
        }
    }

    fun getFontSize(): Int {
        return getInt("fontSize") ?: 14
    }

    fun setFontSize(size: Int) {
        // The comparison uses the getter's default, so setFontSize(14) with no fontSize key writes
        // nothing, while setFontSize(16) stores 16.
        if (size != getFontSize()) {
            values["fontSize"] = size
        }
    }

    val isBold: Boolean
        get() {
            // Only the exact string bold counts; any other weight reads as false.
            val weight = getString("fontWeight") ?: ""
            return weight == "bold"
        }

    fun setBold(bold: Boolean) {
        if (bold != isBold) {
            // Clearing stores an empty string rather than removing the key, which isBold then
            // reads as false; italic and underline work the same way.
            values["fontWeight"] = if (bold) "bold" else ""
        }
    }

    val isItalic: Boolean
        get() {
            val fontStyle = getString("fontStyle") ?: ""
            return fontStyle == "italic"
        }

    fun setItalic(italic: Boolean) {
        if (italic != isItalic) {
            values["fontStyle"] = if (italic) "italic" else ""
        }
    }

    val isUnderline: Boolean
        get() {
            val decoration = getString("textDecoration") ?: ""
            return decoration == "underline"
        }

    fun setUnderline(underline: Boolean) {
        if (underline != isUnderline) {
            values["textDecoration"] = if (underline) "underline" else ""
        }
    }

    /**
     * Read from the top-level cornerRadius key, separate from border.cornerRadius in getBorder.
     */
    val cornerRadius: Int
        get() = getInt("cornerRadius") ?: 0

    // ======== Width Properties ========

    /**
     * Get width value (may return null for "auto")
     */
    fun getWidthValue(): Int? {
        // Ints pass through and other numbers are truncated, so 12.7 gives 12; the string auto
        // gives null, 120 gives 120, and unparsable text such as 12px or a missing value gives
        // null.
        return when (val value = resolveInPlace<Any>("width.value")) {
            is Int -> value
            is Number -> value.toInt()
            is String -> if (value == "auto") null else value.toIntOrNull()
            else -> null
        }
    }

    fun getWidthUnit(): String? {
        return getString("width.unit")
    }

    // ======== Border Style ========

    class BorderStyle(
        val display: Boolean,
        val width: Int,
        val color: Color2,
        val cornerRadius: Int,
        val style: app.layout.BorderStyle?
    )

    /**
     * Kotlin's lazy computes this once, on first access, so later edits to border values are not
     * seen by getBorder. Missing keys default to hidden, width 4, color #ff000000 and radius 0.
     */
    private val border: Lazy<BorderStyle> = lazy {
        /**
         * The style type needs its full package name because inside this class the simple name
         * BorderStyle means the nested class.
         */
        val border = BorderStyle(
            resolveInPlace<Boolean>("border.display") ?: false,
            resolveInPlace<Int>("border.width") ?: 4,
            (resolveInPlace<String>("border.color") ?: "#ff000000").toColor(),
            resolveInPlace<Int>("border.cornerRadius") ?: 0,
            app.layout.BorderStyle.of(resolveInPlace<String>("border.style"))
        )
        border
    }

    fun getBorder(): BorderStyle {
        return border.value
    }

    // ======== Spacing Properties ========

    // Inner padding (space between content and button edges)
    val innerPadding: Spacing
        get() {
            // Each side defaults to 20 on its own when missing.
            val horizontal = getInt("innerPadding.horizontal") ?: 20
            val vertical = getInt("innerPadding.vertical") ?: 20
            return Spacing.Sides(horizontal, vertical)
        }

    fun setInnerPadding(value: Spacing) {
        // Only Spacing.Sides is written; any other Spacing is ignored without error. Both the flat
        // dotted keys and a nested innerPadding map are set.
        if (value is Spacing.Sides) {
            values["innerPadding.horizontal"] = value.horizontal
            values["innerPadding.vertical"] = value.vertical
            values["innerPadding"] = mapOf("horizontal" to value.horizontal, "vertical" to value.vertical)
        }
    }

    val paddingInline: Insets2
        get() {
            val top = getInt("padding.inline.top") ?: 10
            val bottom = getInt("padding.inline.bottom") ?: 10
            val left = getInt("padding.inline.left") ?: 10
            val right = getInt("padding.inline.right") ?: 10
            // Edges takes left, top, right, bottom, an order different from the reads above.
            return Insets2.Edges(left, top, right, bottom)
        }

    fun setPadding(value: Insets2) {
        // Only Edges is written, as one nested map under padding; unlike setInnerPadding, no flat
        // keys are set.
        if (value is Insets2.Edges) {
            values["padding"] = mapOf("inline" to mapOf(
                "top" to value.top,
                "bottom" to value.bottom,
                "left" to value.left,
                "right" to value.right
            ))
        }
    }

    val blockBackground: Color2?
        get() {
            val blockBgColor = getString("block.background.color")
            // Null when the key is missing, so callers can tell an unset block background from a
            // set one.
            return if (blockBgColor != null) blockBgColor.toColor() else null
        }
}
