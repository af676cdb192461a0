/*
 * Holds a single integer scheduled_date value that defaults to zero when not supplied.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ObriLixSendNow(
    @Json(name = "scheduled_date") val scheduledDate: Int = 0
) {
    companion object
}
