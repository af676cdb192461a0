/*
 * Lists the states a social post can be in, and parses them from JSON strings through the
 * @FromJson method on the ADAPTER object.
 */
package com.melvevex.appgateway.social.posts

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

enum class SocialPostStatus {
    DRAFT,
    STAGED,
    SCHEDULED,
    EXECUTING,
    ACTIVE,
    PAUSED,
    SUSPENDED,
    REMOVED,
    DONE,
    ERROR,
    INITIALIZING,
    PLACEHOLDER;

    companion object {
        val ADAPTER = object {
            @FromJson
            fun fromJson(reader: JsonReader): SocialPostStatus {
                val socialPostStatus: String = reader.nextString().uppercase()
                // Matching ignores case, and any unrecognised string becomes DONE rather than
                // failing; for example, "paused" gives PAUSED while "archived" gives DONE.
                return enumValues<SocialPostStatus>().firstOrNull {
                    it.name.equals(socialPostStatus, ignoreCase = true)
                } ?: DONE
            }
        }
    }
}
