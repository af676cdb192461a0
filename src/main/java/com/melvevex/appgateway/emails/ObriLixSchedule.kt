/*
 * Holds a single required scheduled date, read from and written to the JSON key scheduled_date.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
public data class ObriLixSchedule(
    @Json(name = "scheduled_date") val scheduledDate: Date
) {
    companion object
}
