/*
 * Presents a socialShare component's values map as typed properties: inline padding, block
 * background colour, icon styling and the icon list. Getters read dotted paths and fall back to
 * defaults when a value is absent. Setters write back only when the new value differs from what
 * the getter returns. IconStyles and Icon convert between map entries and typed fields, and their
 * toMap output has the shape the getters read.
 */
package app.layout

import app.link.CampaignDocument
import app.link.Color2
import app.link.Link
import app.link.StyleError
import app.link.asMap
import app.link.toColor

class SocialShareComponent(
    valuesMap: Map<String, Any?>,
    template: CampaignDocument.TemplateModel
) : BaseComponent(valuesMap, template), PaddingOptions, Alignable {

    companion object {
        val typeName = ComponentType.checkType("socialShare")
    }

    init {
        if (name != "socialShare") throw StyleError("Expecting component of 'socialShare', but got '$name'")
    }

    val padding: Spacing.Edges
        get() {
            // Missing padding entries fall back to 10 vertically and 40 horizontally, so an empty
            // map yields left 40, top 10, right 40, bottom 10.
            val top = get<Int>("padding.inline.top") ?: 10
            val left = get<Int>("padding.inline.left") ?: 40
            val right = get<Int>("padding.inline.right") ?: 40
            val bottom = get<Int>("padding.inline.bottom") ?: 10
            return Spacing.Edges(left, top, right, bottom)
        }

    var backgroundColor: Color2
        get() = get<String>("block.background.color")?.toColor() ?: Color2.defaultColor
        set(value) {
            // A missing or non-map block starts as an empty map; the edit goes into a mutable
            // copy, which then replaces the block entry.
            val block = (values["block"] as? Map<*, *>)?.let { it as Map<String, Any> } ?: emptyMap()
            block.toMutableMap().apply {
                // Setting the default colour removes the background key, so the getter returns
                // that same default instead of a stored hex value.
                if (value == Color2.defaultColor) remove("background")
                else put("background", mapOf("color" to value.toHex()))
            }.let {
                values.put("block", it)
            }
        }

    var iconStyles: IconStyles
        get() {
            // The colour is only resolved when the background map itself carries one.
            val color = (getByPath("iconStyles.background") as? Map<*, *>)?.get("color") as? String
            return IconStyles(
                if (color != null) get<String>("iconStyles.background.color") else null,
                get<Int>("iconStyles.cornerRadius") ?: 0,
            )
        }
        set(value) {
            // An equal value leaves the map untouched.
            if (value != iconStyles) values["iconStyles"] = value.toMap()
        }

    /**
     * Icon entries that are not maps are skipped.
     */
    var icons: List<Icon>
        get() = get<MutableList<*>>("icon")?.mapNotNull { item ->
            (item as? Map<String, Any?>)?.let { Icon(it) }
        } ?: emptyList()
        set(value) {
            if (value != icons) values["icon"] = value.map { it.toMap() }
        }

    data class IconStyles(
        val backgroundColor: Color2?,
        val cornerRadius: Int
    ) {
        constructor(backgroundColor: String?, cornerRadius: Int) : this(
            backgroundColor?.let { Color2(it) },
            cornerRadius,
        )

        /**
         * A null colour is written as an empty background map, which the getter reads back as a
         * null colour.
         */
        fun toMap() = mutableMapOf(
            "background" to (backgroundColor?.let { mutableMapOf("color" to it.toHex()) } ?: mutableMapOf()),
            "cornerRadius" to cornerRadius,
        )
    }

    data class Icon(
        val link: Link,
        val id: String,
        val name: String,
        val src: String,
        val content: String
    ) {
        /**
         * Absent or mistyped fields become empty strings and a default Link.
         */
        constructor(values: Map<String, Any?>) : this(
            link = values["link"]?.asMap()?.let { Link(it) } ?: Link(),
            id = values["id"] as? String ?: "",
            name = values["name"] as? String ?: "",
            src = values["src"] as? String ?: "",
            content = values["content"] as? String ?: "",
        )

        fun toMap() = mutableMapOf(
            "link" to link.toMap(),
            "id" to id,
            "name" to name,
            "src" to src,
            "content" to content,
        )
    }
}
