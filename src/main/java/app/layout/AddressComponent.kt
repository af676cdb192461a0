/*
 * Exposes a compliance-address component's text, font and layout settings as typed properties,
 * each recomputed on every read by passing its key and the four value sources to toValuesType,
 * then falling back to a fixed default or null. Construction fails unless the name is
 * complianceAddress.
 */
package app.layout

import app.link.CampaignDocument
import app.link.Color2
import app.link.StyleError
import app.link.toColor

class AddressComponent(valuesMap: ValuesMap, template: CampaignDocument.TemplateModel) : BaseComponent(valuesMap, template) {

    init {
        // Rejects any other name with StyleError, so an instance only ever exists for the
        // complianceAddress type.
        if (name != "complianceAddress") {
            throw StyleError("Expecting component of 'complianceAddress', but got '$name'")
        }
    }

    companion object {
        val complianceKey = LayoutNode.ComponentType.checkType("complianceAddress")
    }

    val addressLine1: String?
        get() = "addressLine1".toValuesType(valuesMap, templateValues, themeValues, defaultValues)

    val addressLine2: String?
        get() = "addressLine2".toValuesType(valuesMap, templateValues, themeValues, defaultValues)

    val addressLine3: String?
        get() = "addressLine3".toValuesType(valuesMap, templateValues, themeValues, defaultValues)

    /**
     * A missing value and any string other than left or right both give Center; "LEFT" also gives
     * Center because the match is case-sensitive.
     */
    val align: HorizontalAlignment
        get() = when ("align".toValuesType<String>(valuesMap, templateValues, themeValues, defaultValues) ?: "center") {
            "left" -> HorizontalAlignment.Left
            "right" -> HorizontalAlignment.Right
            else -> HorizontalAlignment.Center
        }

    val city: String?
        get() = "city".toValuesType(valuesMap, templateValues, themeValues, defaultValues)

    val color: Color2
        get() = "color".toValuesType<String>(valuesMap, templateValues, themeValues, defaultValues)?.toColor() ?: Color2()

    val country: String?
        get() = "country".toValuesType(valuesMap, templateValues, themeValues, defaultValues)

    val fontFamily: String?
        get() = "fontFamily".toValuesType(valuesMap, templateValues, themeValues, defaultValues)

    val fontSize: Int
        get() = "fontSize".toValuesType(valuesMap, templateValues, themeValues, defaultValues) ?: 13

    /**
     * Unlike the other properties this reads only valuesMap, not the template, theme or default
     * values; an Int 2 becomes 2.0, while a missing entry or another type, such as the string
     * "1.5", gives 1.2.
     */
    val lineHeight: Double
        get() = when (val value = valuesMap["lineHeight"]) {
            is Double -> value
            is Int -> value.toDouble()
            else -> 1.2
        }

    val organizationName: String?
        get() = "organizationName.content".toValuesType(valuesMap, templateValues, themeValues, defaultValues)

    val stacked: Boolean
        get() = "stacked".toValuesType(valuesMap, templateValues, themeValues, defaultValues) ?: false

    val stateOrProvCode: String?
        get() = "stateOrProvCode".toValuesType(valuesMap, templateValues, themeValues, defaultValues)

    val zipCode: String?
        get() = "zipCode".toValuesType(valuesMap, templateValues, themeValues, defaultValues)

    /**
     * Exact, case-sensitive match: a missing weight counts as empty, and "Bold" or "700" give
     * false.
     */
    val isBold: Boolean
        get() = "fontWeight".toValuesType<String>(valuesMap, templateValues, themeValues, defaultValues).orEmpty() == "bold"

    val isItalic: Boolean
        get() = "fontStyle".toValuesType<String>(valuesMap, templateValues, themeValues, defaultValues).orEmpty() == "italic"

    /**
     * Unlike isBold and isItalic, surrounding spaces and case are ignored, so " Underline " gives
     * true.
     */
    val isUnderline: Boolean
        get() = "textDecoration".toValuesType<String>(valuesMap, templateValues, themeValues, defaultValues).orEmpty().trim().equals("underline", true)
}
