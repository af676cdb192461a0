/*
 * Holds one page of activities with its page links, read from "_links"; links becomes null when
 * the key is absent.
 */
package com.melvevex.appgateway.contacts

import app.api2.PageLinks
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivityCollection(
    val activities: List<Activity>,
    @Json(name = "_links")
    val links: PageLinks? = null
) {
    companion object
}
