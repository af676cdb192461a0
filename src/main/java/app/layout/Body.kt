/*
 * Represents the body component, which must be named "body", and reads its background color and
 * image source from its values. Google web fonts listed under the component's googleFonts entry in
 * the template are parsed into GoogleWebFont objects on first use.
 */
package app.layout

import app.fonts.GoogleWebFont
import app.link.CampaignDocument
import app.link.Color2
import app.link.StyleError
import app.link.asList
import app.link.asMap
import app.link.asMutableMap
import app.link.toColor

class Body(
    valuesMap: Map<String, Any?>,
    template: CampaignDocument.TemplateModel,
): BaseBlock(valuesMap, template) {

    /**
     * Parsed once, on first access, rather than during construction.
     */
    private val googleFonts by lazy {
        parseGoogleFonts(template, this)
    }

    init {
        if (name != "body") {
            throw StyleError("Expecting component of 'body', but got '${name}'")
        }
    }

    val backgroundColor: Color2
        get() {
            val color = getValue("background.color") as? String
            // A missing or non-string background.color, or one toColor cannot turn into a color,
            // gives Color2.defaultColor.
            return color?.toColor() ?: Color2.defaultColor
        }

    val backgroundImageSrc: String?
        get() {
            return getValue("background.image.src") as? String
        }

    companion object {
        private fun parseGoogleFonts(
            template: CampaignDocument.TemplateModel,
            body: Body
        ): List<GoogleWebFont> {
            // A missing component entry or a missing googleFonts list yields an empty list.
            return template.components2[body.name]?.asMutableMap()?.let {
                it["googleFonts"]?.asList()?.mapNotNull { googleFont ->
                    googleFont?.asMap()?.let {
                        // Entries without a font are skipped; link, backup font and family stay
                        // null when absent or not strings.
                        val font = (it["font"] ?: return@mapNotNull null) as String
                        val link = it["link"] as? String
                        val backupFont = it["backupFont"] as? String
                        val displayFontFamily = it["fontFamily"] as? String
                        GoogleWebFont(name = font, link = link, fallback = backupFont, family = displayFontFamily)
                    }
                }
            } ?: emptyList()
        }
    }
}
