/*
 * Maps social network names from JSON onto Network. ADAPTER's fromJson uppercases the string and
 * matches it against the constant names, ignoring case. So "linkedin" gives LINKEDIN, and any
 * unmatched name, such as "tiktok", gives UNKNOWN rather than null.
 */
package com.melvevex.appgateway.social

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonReader

import java.util.Locale

enum class Network {

    @Json(name = "facebook")
    FACEBOOK,
    @Json(name = "instagram")
    INSTAGRAM,
    @Json(name = "twitter")
    TWITTER,
    @Json(name = "linkedin")
    LINKEDIN,
    UNKNOWN;

    companion object {
        @JvmStatic
        val ADAPTER = object {
            @FromJson
            fun fromJson(reader: JsonReader): Network {
                val name = reader.nextString().uppercase(Locale.ROOT)
                return values().firstOrNull { it.name.equals(name, true) }
                    //null is not allowed
                    ?: UNKNOWN
            }
        }
    }
}
