package com.melvevex.appgateway.reporting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Class to encapsulate unique click counts for a particular tracked link.
 * @property linkUrl the actual URL for the link.
 * @property urlId a unique identifier associated with the link URL.
 * @property linkTag a tag describing the link.
 * @property listId list identifier associated with the link.
 * @property listAction list action associated with the link.
 * @property uniqueClicks unique click count for the tracked link URL.
 */
@JsonClass(generateAdapter = true)
data class TrackingEmailLinkClickCount(
    @Json(name = "link_url")
    val linkUrl: String,
    @Json(name = "url_id")
    val urlId: String,
    @Json(name = "link_tag")
    val linkTag: String?,
    @Json(name = "list_id")
    val listId: String?,
    @Json(name = "list_action")
    val listAction: String?,
    @Json(name = "unique_clicks")
    val uniqueClicks: Int
) {
    /**
     * The empty companion lets extension functions be declared on
     * TrackingEmailLinkClickCount.Companion, so they can be called on the class name without
     * changing this file.
     */
    companion object
}
