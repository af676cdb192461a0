/*
 * Wraps a layout component's raw values map as a typed image block, covering the image source,
 * padding, background, border, corner radius, float side, width and video collection. Getters read
 * dotted paths through the valueOf helpers and fall back to defaults when a key is missing.
 * Setters write nested maps back into valuesMap, either merging into an existing sub-map or
 * replacing it whole. getProperties, removeProperty and setProperty let a caller find a local
 * content: or file: source and then swap it for a remote URL or restore the template's default.
 * Collection and Thumbnail convert between the stored map form and typed values.
 */
package app.layout

import app.link.CampaignDocument
import app.link.Color2
import app.link.Link
import app.link.StyleError
import app.link.asList
import app.link.asMap
import app.link.asMutableMap
import app.link.toColor

class ImageBlock(
    valuesMap: Map<String, Any?>,
    template: CampaignDocument.TemplateModel
) : BaseComponent(valuesMap, template), PaddingOptions, Alignable, Linkable, StyleMap {
    /**
     * Only the three image variants pass this check, so building this class from any other
     * component throws StyleError.
     */
    init {
        if (name != "image" && name != "imageFloatLeft" && name != "imageFloatRight")
            throw StyleError("Expecting component of 'image', but got '$name'")
    }

    object MediaType {
        val image = LayoutNode.ComponentType.checkType("image")
        val video = LayoutNode.ComponentType.checkType("video")
    }

    companion object {
        val referralLogo = LayoutNode.SubType.checkSubType("referralLogo")
    }

    /**
     * Reads the "block" sub-map, or a new empty map if it is missing or not a mutable map, and
     * lets the lambda change it. It then stores the map back, so that a newly created map is
     * attached too.
     */
    private fun updateBlock(block: (MutableMap<String, Any?>) -> Unit) {
        val innerBlock = valuesMap["block"] as? MutableMap<String, Any?> ?: mutableMapOf()
        block(innerBlock)
        valuesMap["block"] = innerBlock
    }

    // Padding
    var padding: Insets2
        get() = Insets2.Edges(
            left = valueOf("padding.inline.left") ?: 0,
            top = valueOf("padding.inline.top") ?: 0,
            right = valueOf("padding.inline.right") ?: 0,
            bottom = valueOf("padding.inline.bottom") ?: 0
        )
        set(value) {
            // Only the Edges form is stored; any other Insets2 value is ignored without error.
            // Values go under padding.inline, which the getter reads, and other keys of the
            // padding map are kept.
            if (value is Insets2.Edges) {
                val paddingMap = valuesMap["padding"] as? MutableMap<String, Any?> ?: mutableMapOf()
                paddingMap["inline"] = mapOf(
                    "top" to value.top,
                    "left" to value.left,
                    "right" to value.right,
                    "bottom" to value.bottom
                )
                valuesMap["padding"] = paddingMap
            }
        }

    // Link
    override var link: Link
        get() = super.link
        set(value) {
            super.link = value
        }

    // Background color
    var backgroundColor: Color2?
        get() = valueOfString("block.background.color")?.toColor()
        set(value) = updateBlock {
            // Null removes the background entry, so the getter then returns null; otherwise the
            // colour is stored as hex under block.background.color.
            if (value == null) {
                it.remove("background")
            } else {
                it["background"] = mapOf("color" to value.toHex())
            }
        }

    // Border
    data class BlockBorder(
        val display: Boolean,
        val width: Int,
        val color: Color2,
        val style: BorderStyle?,
        val cornerRadius: CornerRadius?,
        val padding: Spacing?
    )

    var border: BlockBorder?
        get() {
            /**
             * Returns null when display or width is missing, when display is false, or when width
             * is zero or less. For example, display true with width 0 gives null. A missing colour
             * defaults to black.
             */
            val display = valueOf<Boolean>("border.display") ?: return null
            val width = valueOf<Int>("border.width") ?: return null
            if (!display || width <= 0) return null
            val color = (valueOf<String>("border.color") ?: "#000000").toColor()
            val style = BorderStyle.of(valueOf("border.style"))

            /**
             * Missing or non-numeric corner values become 0.0.
             */
            val cornerRadius = valueOf<Map<String, Any?>>("border.cornerRadius")?.let {
                CornerRadius(
                    (it["topLeft"] as? Number ?: 0.0).toDouble(),
                    (it["topRight"] as? Number ?: 0.0).toDouble(),
                    (it["bottomLeft"] as? Number ?: 0.0).toDouble(),
                    (it["bottomRight"] as? Number ?: 0.0).toDouble()
                )
            }
            /**
             * Padding values are cast straight to Int, so a stored non-Int value throws
             * ClassCastException.
             */
            val padding = valueOf<Map<String, Any?>>("border.padding")?.let {
                Spacing.Edges(
                    top = (it["top"] ?: 0) as Int,
                    left = (it["left"] ?: 0) as Int,
                    right = (it["right"] ?: 0) as Int,
                    bottom = (it["bottom"] ?: 0) as Int
                )
            }
            return BlockBorder(display, width, color, style, cornerRadius, padding)
        }
        set(value) {
            // Assigning null leaves the stored border as it is.
            value ?: return
            // Works on a copy of the existing border map, so keys this setter skips, such as
            // cornerRadius or padding when the new value has none, keep their old values.
            val border = (valuesMap["border"] as? MutableMap<String, Any?>)?.toMutableMap() ?: mutableMapOf()
            border["display"] = value.display
            border["width"] = value.width
            border["color"] = value.color.toHex()
            if (value.style != null)
                border["style"] = value.style.value
            else
                border.remove("style")
            value.cornerRadius?.let {
                border["cornerRadius"] = mapOf(
                    "topLeft" to it.topLeft,
                    "topRight" to it.topRight,
                    "bottomLeft" to it.bottomLeft,
                    "bottomRight" to it.bottomRight
                )
            }
            value.padding?.let {
                // A Sides value expands to four edges: vertical goes to top and bottom, and
                // horizontal goes to left and right.
                border["padding"] = when (it) {
                    is Spacing.Edges -> mapOf("top" to it.top, "right" to it.right, "bottom" to it.bottom, "left" to it.left)
                    is Spacing.Sides -> mapOf("top" to it.vertical, "bottom" to it.vertical, "left" to it.horizontal, "right" to it.horizontal)
                    else -> mapOf("top" to 0, "bottom" to 0, "left" to 0, "right" to 0)
                }
            }
            // Stores a hidden or non-positive border in one normal form. For example, display true
            // with width -2 is stored as display false with width 0, which the getter reads back
            // as null.
            if (!value.display || value.width <= 0) {
                border["display"] = false
                border["width"] = 0
            }
            valuesMap["border"] = border
        }

    // Border padding
    var borderPadding: Spacing
        get() = Spacing.Edges(
            top = valueOf("border.padding.top") ?: 0,
            left = valueOf("border.padding.left") ?: 0,
            right = valueOf("border.padding.right") ?: 0,
            bottom = valueOf("border.padding.bottom") ?: 0
        )
        set(value) {
            // Like the padding setter, only accepts Edges. It replaces border.padding and keeps
            // the other border keys.
            if (value is Spacing.Edges) {
                val border = valuesMap["border"] as? MutableMap<String, Any?> ?: mutableMapOf()
                border["padding"] = mapOf(
                    "top" to value.top,
                    "left" to value.left,
                    "right" to value.right,
                    "bottom" to value.bottom
                )
                valuesMap["border"] = border
            }
        }

    // HorizontalAlignment
    override var alignment: HorizontalAlignment
        get() = super.alignment
        set(value) {
            super.alignment = value
        }

    // Corner Radius
    data class CornerRadius(
        val topLeft: Double,
        val topRight: Double,
        val bottomLeft: Double,
        val bottomRight: Double,
    )

    var cornerRadius: CornerRadius
        get() = CornerRadius(
            topLeft = valueOfDouble("cornerRadius.topLeft"),
            topRight = valueOfDouble("cornerRadius.topRight"),
            bottomLeft = valueOfDouble("cornerRadius.bottomLeft"),
            bottomRight = valueOfDouble("cornerRadius.bottomRight")
        )
        set(value) {
            // Replaces the whole cornerRadius map with all four corners.
            valuesMap.put("cornerRadius", mapOf(
                "topLeft" to value.topLeft,
                "topRight" to value.topRight,
                "bottomLeft" to value.bottomLeft,
                "bottomRight" to value.bottomRight
            ))
        }

    // ************************
    // * Non-Common Properties
    // ************************

    /** Which side a floated image sits on: its component name, imageFloatLeft or imageFloatRight. */
    var imageFloat: String
        get() = name
        set(value) {
            // Writes the component key directly; the value is not checked against the three names
            // allowed in init.
            valuesMap["component"] = value
        }

    /** The image's kind within its type, such as [referralLogo]. */
    val subType: String?
        get() = valueOf<String>("subType")

    var origin: String
        get() = valueOf<String>("origin") ?: ""
        set(value) {
            // Writes only when the value differs from the current one, where missing counts as "".
            // Setting "" on a missing key therefore adds nothing.
            if (value != origin)
                valuesMap["origin"] = value
        }

    var src: String
        get() = valueOf<String>("src") ?: ""
        set(value) {
            if (value != src)
                valuesMap["src"] = value
        }

    // Width
    var width: Int
        get() = valueOf<Int>("width") ?: 0
        set(value) {
            // For floated images the width is capped at 435 and can only shrink once set. With
            // current 0, setting 600 stores 435. With current 300, setting 400 stores 300 and
            // setting 200 stores 200.
            if (name == "imageFloatLeft" || name == "imageFloatRight")
                valuesMap["width"] = if (this.width == 0) minOf(435, value) else minOf(435, minOf(value, this.width))
            else
                if (value != this.width)
                    valuesMap["width"] = value
        }

    val widthUnit: String?
        get() = valueOf<String>("widthUnit")

    /**
     * Only a source starting with content: or file: is reported, as a single DeviceImage carrying
     * the tag and the "src" property name.
     */
    override fun getProperties(): List<DeviceImage> = when {
            src.startsWith("content:") || src.startsWith("file:") -> listOf(DeviceImage(tag, "src", src))
            else -> emptyList()
        }

    override fun removeProperty(which: String) {
        if (which == "src") {
            // Restores the src from the template's entry for this component name, or "" if the
            // template has none.
            src = template.components2[name]?.asMutableMap()?.get("src") as? String ?: ""
        }
    }

    override fun setProperty(which: String, remoteUrl: String) {
        if (which == "src") src = remoteUrl
    }

    // Data structs
    data class Collection(
        val tabName: String,
        val images: List<String>,
        val thumbnails: List<Thumbnail>
    ) {
        /**
         * A null map gives tabName "Video" and empty lists. Non-string image entries become "",
         * and thumbnails that are not maps are dropped.
         */
        constructor(map: Map<String, Any?>?): this(
            tabName = map?.get("tabName") as? String ?: "Video",
            images = map?.get("images")?.asList()?.map { it as? String ?: "" }?.toMutableList() ?: emptyList(),
            thumbnails = map?.get("thumbnails")?.asList()
                ?.mapNotNull { it?.asMap()?.let { m -> Thumbnail(m) } }
                ?.toMutableList()
                ?: emptyList()
        )

        fun toMap() = mapOf(
            "tabName" to tabName,
            "images" to images.toList(),
            "thumbnails" to thumbnails.map(Thumbnail::toMap)
        )
    }

    /**
     * The getter never returns null: with no stored collection it returns a Collection built from
     * defaults.
     */
    var collection: Collection?
        get() = Collection(valueOf<Map<String, Any?>>("collection"))
        set(value) {
            // Because the getter is never null, assigning null always removes the key. Assigning a
            // value equal to the current one, even the defaults, writes nothing.
            if (value != this.collection) {
                if (value == null)
                    valuesMap.remove("collection")
                else
                    valuesMap["collection"] = value.toMap()
            }
        }

    data class Thumbnail(
        val link: String,
        val linkWithPlayButton: String?,
        val width: Int?,
        val height: Int?
    ) {
        /**
         * The stored url_with_play_button key maps to linkWithPlayButton, and width or height
         * becomes null when the stored value is not an Int.
         */
        constructor(values: Map<String, Any?>): this(
            link = values["link"] as? String ?: "",
            linkWithPlayButton = values["url_with_play_button"] as? String,
            width = values["width"] as? Int,
            height = values["height"] as? Int
        )

        /**
         * Writes the same keys that the map constructor reads, including null entries, so a
         * Thumbnail converts to a map and back unchanged.
         */
        fun toMap() = mapOf(
            "link" to link,
            "url_with_play_button" to linkWithPlayButton,
            "width" to width,
            "height" to height
        )
    }
}
