package com.melvevex.toolkit.account.plans.models

/**
 * A Plan to Feature relationship can be a Check, a Text, or NotAvailable.
 */
sealed class FeatureAvailability {
    /**
     * A boolean feature: specified or not.
     */
    data class BooleanAvailability(val value: Boolean) : FeatureAvailability() {
        /**
         * This label differs from the class name, so logs print Check rather than
         * BooleanAvailability.
         */
        override fun toString(): String = "Check(value=$value)"
    }

    /**
     * A string feature.
     */
    data class TextAvailability(val localizedText: LocalizedText) : FeatureAvailability() {
        /**
         * This label differs from the class name, so logs print Text rather than TextAvailability.
         */
        override fun toString(): String = "Text(localizedText=$localizedText)"
    }

    /**
     * Not available in this plan
     */
    data object NotAvailable : FeatureAvailability()

    /**
     * Strings are trimmed and lowercased only for matching. Blank or "na" gives NotAvailable, and
     * "true" or "false" in any case gives a boolean. Any other string keeps its original untrimmed
     * form as text. Only Int numbers become text. Any other unlisted type gives NotAvailable.
     */
    companion object AvailabilityFactory {
        /**
         * See [FeatureAvailability] sealed class subtypes
         */
        fun fromValue(availabilityObj: Any?): FeatureAvailability = when (availabilityObj) {
            // nothing
            null -> NotAvailable

            // true or false
            is Boolean -> BooleanAvailability(availabilityObj)
            is String -> when {
                // nothing
                availabilityObj.trim().isEmpty() || availabilityObj.trim().lowercase() == "na" -> NotAvailable
                // true or false
                availabilityObj.trim().lowercase() == "true" -> BooleanAvailability(true)
                availabilityObj.trim().lowercase() == "false" -> BooleanAvailability(false)
                // or a localized message
                else -> TextAvailability(LocalizedText.Companion.fromString(availabilityObj))
            }

            // a number: turn into a string as-is
            is Int -> TextAvailability(LocalizedText.Companion.fromString(availabilityObj.toString()))
            // map of localization->text
            is Map<*, *> -> {
                @Suppress("UNCHECKED_CAST")
                (availabilityObj as? Map<String, String?>)?.let { TextAvailability(LocalizedText(it)) }
                    ?: NotAvailable
            }
            else -> NotAvailable
        }
    }
}
