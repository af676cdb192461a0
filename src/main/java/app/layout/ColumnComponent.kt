/*
 * Exposes a column's settings by reading and writing keys of the inherited values map, with nested
 * keys such as "background.color" resolved through getValue. Each setter compares against its own
 * getter and writes only on a change, so assigning a default (0, false, transparent) to an absent
 * key adds nothing. Readers fall back to defaults on missing or mistyped entries.
 */
package app.layout

import app.link.CampaignDocument
import app.link.Color2
import app.link.toColor

class ColumnComponent(
	valuesMap: Map<String, Any?>,
	template: CampaignDocument.TemplateModel
) : BaseComponent(valuesMap, template) {

	companion object {

	}

	class Border(val modifier: String?, val width: Int, val color: Color2, val style: String?)

	var backgroundColor: Color2
		get() {
			// Falls back to a plain "background" string, then to transparent
			val value = getValue("background.color") as? String
				?: getValue("background") as? String
				?: "#00000000"
			return value.toColor()
		}
		set(value) {
			if (this.backgroundColor != value) {
				// Replaces the whole "background" entry with a color-only map, so any other nested
				// background keys are dropped.
				this.values.put("background", mapOf("color" to value.toHex()))
			}
		}

	val border: Border?
		get() {
			// Only a missing "border" key gives null; an empty border map still yields width 0 and
			// a default Color2.
			if (!values.containsKey("border")) {
				return null
			}
			return Border(
				modifier = getValue("border.modifier") as? String,
				width = getValue("border.width") as? Int ?: 0,
				color = (getValue("border.color") as? String)?.toColor() ?: Color2(),
				style = getValue("border.style") as? String
			)
		}

	var isDivided: Boolean
		get() {
			// Only a Boolean true counts; a string "true" or any other value reads as false.
			return getValue("divided") == true
		}
		set(value) {
			if (value != this.isDivided) {
				this.values.put("divided", value)
			}
		}

	fun removeDivided(): Any? {
		return values.remove("divided")
	}

	var position: Int
		get() {
			return getValue("position") as? Int ?: 0
		}
		set(value) {
			if (value != this.position) {
				this.values.put("position", value)
			}
		}

	val verticalAlign : VerticalAlignment
		get() {
			// Unknown or missing values, including null, resolve to Top.
			return when (getValue("valign")) {
				"bottom" -> VerticalAlignment.Bottom
				"center", "middle" -> VerticalAlignment.Middle
				else -> VerticalAlignment.Top
			}
		}

	var width: Int
		get() {
			return getValue("width") as? Int ?: 0
		}
		set(value) {
			if (value != this.width) {
				this.values.put("width", value)
			}
		}

	val maxBlocks: Int?
		get() {
			return getValue("config.maxBlocks") as? Int
		}

	fun isMaxBlocksExceeded(): Boolean {
		return this.maxBlocks?.let { it > this.children.size } ?: true
	}

	override fun toString(): String {
		val tag = this.tag
		val name = this.name
		val type = this.type.let { if (it == null) "null" else ComponentType.stringOf(it) }
		val group = this.group.let { if (it == null) "null" else Group.stringOf(it) }
		return "ColumnComponent(id:$tag c:$name t:$type g:$group pos:${this.position} width:${this.width}, ${children.size} children)"
	}



}
