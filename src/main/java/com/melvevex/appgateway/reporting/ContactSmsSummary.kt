/*
 * Holds one contact's SMS counts and two percentages; only the id and the percentages carry @Json
 * key names.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.Json

data class ContactSmsSummary(
    @Json(name = "contact_id")
    val contactId: String,
    val sends: Int,
    val bounces: Int,
    val delivers: Int,
    val clicks: Int,
    @Json(name = "deliver_percent")
    val deliverPercent: Float,
    @Json(name = "click_percent")
    val clickPercent: Float
) {
    companion object
}
