/*
 * Note text plus an id and a creation time, which fall back to defaults when omitted.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Date

@JsonClass(generateAdapter = true)
data class Note(
        @Json(name = "note_id")
        val id: String = "",
        @Json(name = "created_at")
        val createdAt: Date = Date(),
        val content: String
) {
    companion object
}
