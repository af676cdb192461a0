/*
 * Exposes a divider component's stored style values as typed properties: color, line format with
 * its thickness, vertical and horizontal padding, alignment and width. Each getter reads a dotted
 * path from the inherited values map and falls back to a default when the path is absent. Each
 * setter compares against the current getter result and writes to values only on change. For
 * format, height and padding it replaces the whole nested map.
 */
package app.layout

import app.link.CampaignDocument
import app.link.Color2
import app.link.StyleError
import app.link.asMutableMap
import app.link.toColor

class Divider(valuesMap: Map<String, Any?>, template: CampaignDocument.TemplateModel) :
    BaseComponent(valuesMap, template), Alignable {
    /**
     * Construction fails with StyleError unless the inherited name is "divider", so these
     * properties never read another component's values.
     */
    init {
        if (name != "divider")
            throw StyleError("Expecting component of 'divider', but got '$name'")
    }

    private val ranges: Map<String, IntRange> = mapOf(
        "height" to IntRange(1, 100),
        "width" to IntRange(10, 100),
        "padding" to IntRange(0, 100)
    )

    sealed class Format(val size: Int) {
        // Equality needs both the same subclass and the same size, so Dotted(2) and Dashed(2)
        // differ; hashCode mixes in the class to stay consistent with this.
        override fun equals(other: Any?) = other != null && other::class == this::class && (other as Format).size == size
        override fun hashCode() = this::class.hashCode() * 31 + size
        class Dotted(size: Int) : Format(size)
        class Dashed(size: Int) : Format(size)
        class Solid(size: Int) : Format(size)
    }

    data class VerticalPadding(val top: Int, val bottom: Int)
    data class Padding(val vertical: VerticalPadding, val horizontal: Boolean) {
        override fun toString(): String {
            return "Padding(top=${vertical.top}, bottom=${vertical.bottom}, horizontal=$horizontal)"
        }
    }

    var color: Color2
        get() {
            // A missing color falls back to the given default hex string before conversion.
            val color = getString("color", "#00000000")!!
            return color.toColor()
        }
        set(c) {
            // Writes only on change, storing the color's hex string form.
            if (c != color) {
                values["color"] = c.toHex()
            }
        }

    var format: Format
        get() {
            // Only a literal true under format.solid selects the solid branch; a missing or
            // non-map format reads as bordered.
            val isSolid = getValue("format")?.asMutableMap()?.get("solid") == true
            if (isSolid) {
                // a solid line's size is stored one less than it is reported
                var height = getInt("height.solid", null)
                // Example: stored height.solid 2 reads as Solid(3), while no stored height gives
                // (-1)+1, i.e. Solid(0).
                return Format.Solid((height ?: -1) + 1)
            } else {
                val dashed = getBoolean("format.bordered.dashed", null)
                val height = getInt("height.bordered", null)
                // Dashed needs format.bordered.dashed to be exactly true; anything else, including
                // no format at all, reads as Dotted, and both default to size 1.
                return if (dashed == true) Format.Dashed(height ?: 1) else Format.Dotted(height ?: 1)
            }
        }
        set(newValue) {
            if (newValue != format) {
                val solid = newValue is Format.Solid
                val dashed = newValue is Format.Dashed
                // Exactly one of solid, dashed and dotted is set true, which is what the getter
                // checks.
                values["format"] = mapOf(
                    "solid" to solid,
                    "bordered" to mapOf(
                        "dashed" to dashed,
                        "dotted" to (!dashed && !solid)
                    )
                )
                // Stores the thickness so the getter can rebuild it: Solid(3) stores 2, Solid(0)
                // stores 0 and so reads back as Solid(1), Dashed(0) stores 1 and reads back as
                // Dashed(1), and Dotted sizes are stored unchanged.
                val height: Int = if (solid) {
                    if ((newValue as Format.Solid).size == 0) {
                        0
                    } else {
                        newValue.size - 1
                    }
                } else {
                    if (dashed) {
                        if ((newValue as Format.Dashed).size == 0) {
                            1
                        } else {
                            newValue.size
                        }
                    } else {
                        (newValue as Format.Dotted).size
                    }
                }
                val bordered = if (solid) "solid" else "bordered"
                // The whole height map is replaced, so only the key for the current style, "solid"
                // or "bordered", remains.
                values["height"] = mapOf(bordered to height)
            }
        }

    var padding: Padding
        get() {
            // A missing top or bottom padding counts as 0.
            val vPad = VerticalPadding(
                getInt("padding.vertical.top", null) ?: 0,
                getInt("padding.vertical.bottom", null) ?: 0
            )
            // Horizontal padding defaults to on when not stored.
            val hPad = getBoolean("padding.horizontal", null) ?: true
            return Padding(vPad, hPad)
        }
        set(newValue) {
            if (newValue != padding) {
                // Writes the full padding map, so both vertical sides and the horizontal flag are
                // always stored together.
                values["padding"] = mapOf(
                    "vertical" to mapOf(
                        "top" to newValue.vertical.top,
                        "bottom" to newValue.vertical.bottom
                    ),
                    "horizontal" to newValue.horizontal
                )
            }
        }

    /**
     * Reads and writes both go to the Alignable interface's implementation.
     */
    override var alignment: HorizontalAlignment
        get() = super<Alignable>.alignment
        set(m) {
            super<Alignable>.alignment = m
        }

    var width: Int
        get() {
            // Width defaults to 100 when not stored.
            return getInt("width", null) ?: 100
        }
        set(newValue) {
            if (newValue != width) {
                values["width"] = newValue
            }
        }

    companion object {
        val componentName = ComponentType.checkType("divider")
    }
}
