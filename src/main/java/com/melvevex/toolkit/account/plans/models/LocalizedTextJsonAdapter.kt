package com.melvevex.toolkit.account.plans.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class LocalizedTextJsonAdapter {
    @FromJson
    fun fromJson(value: Any?): LocalizedText = when {
        // A JSON null yields an empty LocalizedText, never a null result.
        value == null -> LocalizedText()
        value is String -> LocalizedText.fromString(value)
        value is Map<*, *> -> {
            @Suppress("UNCHECKED_CAST")
            LocalizedText(value as? Map<String, String?> ?: emptyMap())
        }
        else -> LocalizedText.fromString(value.toString())
    }

    @ToJson
    fun toJson(localizedText: LocalizedText): Any? =
        // If only one entry with key "en", write as a plain String; otherwise as a map { lang: text }
        if (localizedText.values.size == 1 && localizedText.values.containsKey("en")) {
            // A null "en" value is written as an empty string rather than as JSON null.
            localizedText.values["en"] ?: ""
        } else {
            localizedText.values
        }
}
