/*
 * Holds one social post as JSON carries it: a campaign, per-profile posts and a status, plus an
 * optional account, note, schedule and properties. PostJsonAdapter reads and writes it, and the
 * four defaulted fields may be absent from the JSON.
 */
package com.melvevex.appgateway.social.posts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
public data class Post(
    @Json(name = "account_id")
    public val accountId: Long? = null,
    @Json(name = "campaign_id")
    public val campaignId: String,
    @Json(name = "note_id")
    public val noteId: String? = null,
    @Json(name = "profile_posts")
    public val profilePosts: List<ProfilePost>,
    @Json(name = "scheduled_time")
    public val scheduledTime: Date? = null,
    public val status: SocialPostStatus,
    @Json(name = "campaign_properties")
    public val campaignProperties: Map<String, String>? = null,
) {
    public companion object
}
