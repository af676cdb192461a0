/*
 * Pairs an error key with its message under error_key and error_message. The empty companion
 * exists so extensions can be attached to it.
 */
package com.melvevex.email.schedule

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScheduleErrorMessage(
    @Json(name = "error_key")
    val errorKey: String,
    @Json(name = "error_message")
    val errorMessage: String,
) {
    companion object
}
