package com.melvevex.toolkit.account.plans.models

import java.util.Locale

/**
 * Text given per language (keys such as "en", "fr" or "en-CA"/"en_CA" with a country); the plans
 * document sends either a plain string (English) or such a map.
 */
data class LocalizedText(val values: Map<String, String?> = emptyMap()) {

    /**
     * The text for [locale], with [countryCode] (or the locale's country) first, then the
     * language alone, then English, then any text given; empty when there is none.
     */
    fun resolve(locale: Locale, countryCode: String? = null): String {
        val language = locale.language.lowercase()
        val country = (countryCode?.ifBlank { null } ?: locale.country).lowercase()
        val byKey = values.entries.associate { (key, value) -> key.lowercase().replace('_', '-') to value }
        val keys = listOfNotNull(country.ifEmpty { null }?.let { "$language-$it" }, language, "en")
        return keys.firstNotNullOfOrNull { byKey[it] } ?: values.values.firstOrNull { it != null } ?: ""
    }

    companion object {
        fun fromString(text: String): LocalizedText = LocalizedText(mapOf("en" to text))

        fun of(text: String): LocalizedText = fromString(text)
    }
}
