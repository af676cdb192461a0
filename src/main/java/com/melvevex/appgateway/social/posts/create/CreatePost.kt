/*
 * Holds the data for creating a post: optional account, campaign, note, schedule time and campaign
 * properties, plus the required profile posts and status, under snake_case JSON keys.
 * CreatePostJsonAdapter converts it to and from JSON.
 */
package com.melvevex.appgateway.social.posts.create

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.melvevex.appgateway.social.posts.SocialPostStatus
import java.util.Date

@JsonClass(generateAdapter = true)
data class CreatePost(
    @Json(name = "account_id")
    val accountId: Long? = null,
    @Json(name = "campaign_id")
    val campaignId: String? = null,
    @Json(name = "note_id")
    val noteId: String? = null,
    @Json(name = "profile_posts")
    val profilePosts: List<CreateProfilePost>,
    @Json(name = "scheduled_time")
    val scheduledTime: Date? = null,
    val status: SocialPostStatus,
    @Json(name = "campaign_properties")
    val campaignProperties: Map<String, String>? = null,
) {
    companion object
}
