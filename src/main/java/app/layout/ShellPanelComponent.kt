/*
 * Exposes a shellPanel component's values as typed properties: colours, a border, a render flag
 * and a width. Each property is read again on every access and falls back to a fixed default when
 * its key is absent.
 */
package app.layout

import app.link.CampaignDocument.TemplateModel
import app.link.Color2
import app.link.StyleError
import app.link.toColor

class ShellPanelComponent(valuesMap: Map<String, Any?>, template: TemplateModel) :
    BaseComponent(valuesMap, template), PaddingAware {
    companion object {}

    init {
        if (name != "shellPanel") {
            throw StyleError("Expecting component of 'shellPanel', but got '${name}'")
        }
    }

    /**
     * The qualified super call selects PaddingAware's implementation explicitly.
     */
    override fun getPadding(): Spacing = super<PaddingAware>.getPadding()

    val backgroundInner
        get() = getString("background.inner")?.toColor() ?: Color2()

    val backgroundOuter
        get() = getString("background.outer")?.toColor() ?: Color2()

    /**
     * Each access builds a new BorderStyle. A missing colour becomes a default Color2, and missing
     * edge widths or corner radius become 0.
     */
    val border
        get() = BorderStyle(
            display = getBoolean("border.display") ?: false,
            color = getString("border.color")?.toColor() ?: Color2(),

            top = getInt("border.top") ?: 0,
            left = getInt("border.left") ?: 0,
            bottom = getInt("border.bottom") ?: 0,
            right = getInt("border.right") ?: 0,

            cornerRadius = getInt("border.cornerRadius") ?: 0
        )

    val isRender
        get() = getBoolean("render") ?: true

    /**
     * With no width keys the width resolves to 600 px.
     */
    val widthValue get() = getInt("width.value") ?: 600

    val widthUnit get() = getString("width.unit") ?: "px"

    class BorderStyle(
        val display: Boolean,
        val color: Color2,

        val top: Int,
        val right: Int,
        val bottom: Int,
        val left: Int,

        val cornerRadius: Int
    )
}
