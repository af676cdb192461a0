/*
 * Pairs a required post status with an optional date string that defaults to null when its key is
 * absent.
 */
package com.melvevex.appgateway.social.posts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostStatusByProfile(
  @Json(name = "campaign_activity_status")
  val status: SocialPostStatus,
  @Json(name = "campaign_activity_status_date")
  val date: String? = null
) {
  companion object
}
