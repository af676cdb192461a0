/*
 * Holds optional contact, list and tag ID lists, two flags, an engagement level, a segment ID and
 * filter criteria; each is nullable and defaults to null.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactsSource(
    @Json(name = "contact_ids")
    val contactIds: List<String>? = null,
    @Json(name = "list_ids")
    val listIds: List<String>? = null,
    @Json(name = "tag_ids")
    val tagIds: List<String>? = null,
    @Json(name = "all_active_contacts")
    val allActiveContacts: Boolean? = null,
    @Json(name = "new_subscriber")
    val newSubscriber: Boolean? = null,
    @Json(name = "engagement_level")
    val engagementLevel: EngagementLevel? = null,
    @Json(name = "segment_id")
    val segmentId: Int? = null,
    val criteria: FilterCriteria? = null,
) {
    /**
     * The empty companion lets extension functions be declared on ContactsSource.Companion.
     */
    companion object
}
