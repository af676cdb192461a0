/*
 * Requires postContentId and profiles, which are non-null with no defaults; images, links, text
 * and videos default to null when absent.
 */
package com.melvevex.appgateway.social.posts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfilePost(
  val images: List<PostImage>? = null,
  val links: List<PostLink>? = null,
  @Json(name = "post_content_id")
  val postContentId: String,
  val profiles: List<ProfilePostsActivity>,
  val text: String? = null,
  val videos: List<PostVideo>? = null
) {
  companion object
}
