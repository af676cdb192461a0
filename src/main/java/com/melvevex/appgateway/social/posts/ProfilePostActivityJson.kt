/*
 * Holds the JSON form of a profile post activity, mapping snake_case keys onto properties;
 * profileId and network are non-null, so Moshi's generated adapter rejects payloads missing them.
 * The secondary constructor builds it from a ProfilePostsActivity.
 */
package com.melvevex.appgateway.social.posts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import social.Network

@JsonClass(generateAdapter = true)
data class ProfilePostActivityJson constructor(
  @Json(name = "campaign_activity_id")
  val campaignActivityId: String?,
  @Json(name = "campaign_activity_status")
  val campaignActivityStatus: SocialPostStatus?,
  @Json(name = "campaign_activity_status_date")
  val statusDate: Long?,
  @Json(name = "network_post_id")
  val networkPostId: String?,
  @Json(name = "profile_id")
  val profileId: String,
  @Json(name = "profile_name")
  val profileName: String?,
  val network: Network,
  @Json(name = "image_url")
  val imageUrl: String?,
  @Json(name = "post_url")
  val postUrl: String?,
  @Json(name = "account_username")
  val accountUserName: String?
) {

  /**
   * Copies each field in order, flattening statusDate to its time value and keeping null when the
   * activity has no date.
   */
  constructor(activity: ProfilePostsActivity) : this(
    activity.campaignActivityId,
    activity.campaignActivityStatus,
    activity.statusDate?.time,
    activity.networkPostId,
    activity.profileId,
    activity.profileName,
    activity.network,
    activity.imageUrl,
    activity.postUrl,
    activity.accountUserName
  )

  companion object
}
