/*
 * Four engagement tiers, each bound to a lowercase JSON name.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonReader

import java.util.Locale

enum class EngagementLevel {
    @Json(name = "unqualified")
    UNQUALIFIED,

    @Json(name = "low")
    LOW,

    @Json(name = "medium")
    MEDIUM,

    @Json(name = "high")
    HIGH;

    companion object {
        /**
         * fromJson upper-cases the string and matches entry names ignoring case, so any
         * unrecognised value becomes UNQUALIFIED instead of failing.
         */
        private val ADAPTER = object {
            @FromJson
            fun fromJson(reader: JsonReader): EngagementLevel {
                val value = reader.nextString().uppercase(Locale.ROOT)
                return EngagementLevel.entries.firstOrNull { it.name.equals(value, true) } ?: UNQUALIFIED
            }
        }
    }
}
