/*
 * Holds one page of email campaign metadata entries, plus the optional paging links read from the
 * "_links" key.
 */
package com.melvevex.appgateway.emails

import app.api2.PageLinks
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmailCampaignsCollection(
    val campaigns: List<ObriLixMeta>,
    @Json(name = "_links") val links: PageLinks? = null
) {
    companion object
}
