/*
 * Reads a border component's colors, width and dashed flag from the component values, defaulting
 * to empty colors, 0 and false.
 */
package app.layout

import app.link.CampaignDocument.TemplateModel
import app.link.Color2
import app.link.StyleError
import app.link.toColor

class LayoutBorder(valuesMap: Map<String, Any?>, template: TemplateModel) :
    BaseComponent(valuesMap, template), PaddingAware {

    init {
        // Construction throws StyleError unless the component's name is layoutBorder.
        if (name != LS_LAYOUT_BORDER) throw StyleError("Expecting component of '${LS_LAYOUT_BORDER}', but got '${name}'")
    }

    var background: Color2
        get() = getString(BACKGROUND)?.toColor() ?: Color2()
        set(value) {
            // Stores the color as hex text, and only when it differs from the value currently read
            // back.
            if (value != background) values[BACKGROUND] = value.toHex()
        }

    val color: Color2
        get() = getString(COLOR)?.toColor() ?: Color2()

    val isDashed: Boolean
        get() = getBoolean(DASHED) ?: false

    val width: Int get() = getInt(WIDTH) ?: 0

    /** The border's line style keyword, such as "dashed", or null when none is set. */
    val modifier: String? get() = getString("modifier")

    companion object {
        const val LS_LAYOUT_BORDER = "layoutBorder"
        const val WIDTH = "width"
        const val DASHED = "dashed"
        const val COLOR = "color"
        const val BACKGROUND = "background"
    }
}
