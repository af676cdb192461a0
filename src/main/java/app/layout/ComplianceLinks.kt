/*
 * Resolves the display settings of a compliance-links component, where each getter recomputes its
 * value on every access. Most style getters try the component's own values first, then withStyle,
 * withTheme and withTemplate in that order, and finally a hard-coded default. The per-link
 * settings for the notice, privacy, unsubscribe and update-profile entries are read by dotted
 * path. Construction fails unless the component name is "complianceLinks".
 */
package app.layout

import app.link.CampaignDocument.TemplateModel
import app.link.Color2
import app.link.StyleError
import app.link.defaultTextColor
import app.link.toColor

class ComplianceLinks(valuesMap: ValuesMap, template: TemplateModel) :
    BaseComponent(valuesMap, template) {

    init {
        // Failing here means a mismatched component is rejected at construction, before any getter
        // runs.
        if (name != "complianceLinks") throw StyleError("Expecting component of 'complianceLinks', but got '$name'")
    }

    val align: HorizontalAlignment
        get() {
            val align = values["align"] as? String ?: withStyle("align")
            ?: withTheme("align") ?: withTemplate("align") ?: "center"
            // Anything other than exactly "left" or "right" gives Center, so "Left" or "justify"
            // are both centered.
            return if (align == "left") HorizontalAlignment.Left
            else if (align == "right") HorizontalAlignment.Right else HorizontalAlignment.Center
        }

    /**
     * If no source yields a string, defaultTextColor() is used.
     */
    val color: Color2
        get() = (values["color"] as? String ?: withStyle("color") ?: withTheme("color")
        ?: withTemplate("color"))?.toColor() ?: defaultTextColor()

    // Dotted keys are looked up as nested paths, not through the style/theme/template chain.
    val ctctNoticeContent: String?
        get() = valueAtPath("ctctNotice.content") as? String

    val fontFamily: String?
        get() = values["fontFamily"] as? String ?: withStyle("fontFamily")
        ?: withTheme("fontFamily") ?: withTemplate("fontFamily")

    /**
     * Only an Int in values is accepted directly, so a Double such as 13.0 falls through to
     * withStyle.
     */
    val fontSize: Int
        get() = values["fontSize"] as? Int ?: withStyle("fontSize")
        ?: withTheme("fontSize") ?: withTemplate("fontSize")
        ?: 13

    /**
     * Unlike the other style getters, this reads only the component's values, with no fallback
     * chain; Int 2 becomes 2.0 and a string gives 1.2.
     */
    val lineHeight: Double
        get() = when (val lineHeight = values["lineHeight"]) {
            null -> 1.2
            is Double -> lineHeight
            is Int -> lineHeight.toDouble()
            else -> 1.2
        }

    val privacyLinkContent: String?
        get() = valueAtPath("privacyLink.content") as? String

    val isPrivacyLinkDisplay
        get() = valueAtPath("privacyLink.display") as? Boolean ?: false

    val isStacked
        get() =
            values["stacked"] as? Boolean ?: withStyle("stacked")
            ?: withTheme("stacked") ?: withTemplate("stacked") ?: false

    val unsubscribeContent: String?
        get() = valueAtPath("unsubscribe.content") as? String

    /**
     * Unsubscribe is the only link shown by default; the privacy and update-profile flags default
     * to false.
     */
    val isUnsubscribeDisplay
        get() = valueAtPath("unsubscribe.display") as? Boolean ?: true

    val updateProfileContent: String?
        get() = valueAtPath("updateProfile.content") as? String

    val isUpdateProfileDisplay
        get() = valueAtPath("updateProfile.display") as? Boolean ?: false

    /**
     * The match is exact and case-sensitive, so "700" or "Bold" is not bold, and absence compares
     * "" and gives false.
     */
    val isBold
        get() = (values["fontWeight"] as? String ?: withStyle("fontWeight")
        ?: withTheme("fontWeight")
        ?: withTemplate("fontWeight") ?: "") == "bold"

    val isItalic
        get() = (values["fontStyle"] as? String ?: withStyle("fontStyle")
        ?: withTheme("fontStyle")
        ?: withTemplate("fontStyle") ?: "") == "italic"

    val isTextUnderline : Boolean
        get() {
            val textDecoration = values["textDecoration"] as? String ?: withStyle("textDecoration")
            ?: withTheme("textDecoration") ?: withTemplate("textDecoration")
            // A missing decoration counts as underlined, "none" does not, and " Underline " does
            // after trimming and case-insensitive matching.
            return textDecoration == null || textDecoration.trim()
                .contains("underline", ignoreCase = true)
        }

    companion object {
        val type = LayoutNode.ComponentType.checkType("complianceLinks")
    }
}
