package app.layout

import app.link.CampaignDocument.TemplateModel
import app.link.Color2
import app.link.StyleError
import app.link.toColor

class LayoutBorder(valuesMap: Map<String, Any?>, template: TemplateModel) :
    BaseComponent(valuesMap, template), PaddingAware {

    init {
        // Construction fails unless the component name is exactly "layoutBorder", so other
        // components cannot be wrapped as a border.
        if (name != LS_LAYOUT_BORDER) throw StyleError("Expecting component of '${LS_LAYOUT_BORDER}', but got '${name}'")
    }

    var background: Int
        get() = getString(BACKGROUND)?.toColor() ?: Color2.of()
        set(value) {
            // Writes only when the colour changes, storing it as hex; setting the current colour
            // leaves the values map untouched.
            if (!Color2.isSame(value, background)) values[BACKGROUND] = Color2.toHex(value)
        }

    val color: Int
        get() = getString(COLOR)?.toColor() ?: Color2.of()

    val isDashed: Boolean
        get() = getBoolean(DASHED) ?: false

    /**
     * A missing width reads as 0.
     */
    val width: Int get() = getInt(WIDTH) ?: 0

    companion object {
        const val LS_LAYOUT_BORDER = "layoutBorder"
        const val WIDTH = "width"
        const val DASHED = "dashed"
        const val COLOR = "color"
        const val BACKGROUND = "background"
    }
}
