/*
 * Models the layout margin component and rejects any other component name at construction. Its
 * background is read from the values map as a bare color string or as a color/image map. When
 * neither a color nor an image is set, it falls back to the modifier named under "modifier": first
 * that modifier's own entry, then the template's layout modifier styles.
 */
package app.layout

import app.link.CampaignDocument
import app.link.Color2
import app.link.StyleError
import app.link.toColor

class LayoutMarginComponent(
	valuesMap: Map<String, Any?>,
	template: CampaignDocument.TemplateModel
) : BaseComponent(valuesMap, template), PaddingAware, BackgroundStyled {

	companion object {

	}

	init {
		if(name != "layoutMargin") {
			throw StyleError("Expecting component of 'layoutMargin', but got '$name'")
		}
	}

	private fun findMarginBackground(modifierId: String?): Color2? {
		return when(modifierId) {
			// No modifier reference means there is no fallback color.
			null -> return null
			else -> {
				val modifier = getModifier(modifierId)
				val colorInModifier = modifier?.get("background") as? String

				return if (colorInModifier != null) {
					colorInModifier.toColor()
				}
				else {
					// A modifier without its own background string defers to styles2
					// layout.modifiers for the same id.
					val colorFromLayoutModifiers = findModifierBackground(modifierId)

					return when(colorFromLayoutModifiers) {
						null -> null
						else -> colorFromLayoutModifiers.toColor()
					}
				}
			}
		}
	}

	private fun findModifierBackground(mid: String): String? {
		// Each level uses a safe cast, so a missing or wrongly typed map at any depth gives null
		// instead of throwing.
		return ((template.styles2["layout"] as? MutableMap<String, Any?>)
			?.get("modifiers") as? MutableMap<String, Any?>)
			?.get(mid)
			?.let { it as? MutableMap<String, Any?> }
			?.get("background")
			?.let { it as? String }
	}

	override fun getPadding(): Spacing = super<PaddingAware>.getPadding()
	override var background: Background?
		get() {
			// If the background is explicitly declared, return background
			if(getValue("background") is String) {
				val value = (getValue("background") as? String)?.toColor() ?: Color2()
				return Background(value, null)
			}

			// else deconstruct
			var color = (getValue("background.color") as? String)?.toColor()
			val image = (getValue("background.image.src") as? String)?.let { Background.Image(it) }
			// An image alone suppresses the modifier fallback, and color stays null.
			if (color == null && image == null) {
				// Neither color nor image set: use the background of the referenced modifier
				color = findMarginBackground(values["modifier"] as? String)
			}
			return if (color != null || image != null) {
				Background(
					color = color,
					image = image
				)
			}
			else {
				null
			}
		}

		set(value) {
			if (value != this.background) {
				if(value == null) {
					values.remove("background")
				}
				else {
					// If toMap() returns null, nothing is written and the previous background
					// entry stays.
					value.toMap()?.let { this.values.put("background", it) }
				}
			}
		}

}
