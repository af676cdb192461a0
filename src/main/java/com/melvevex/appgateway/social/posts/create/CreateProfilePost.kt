/*
 * Holds one profile post within CreatePost: optional images, links, videos, text and content id,
 * plus the required profiles list. Its JSON form is handled by CreateProfilePostJsonAdapter.
 */
package com.melvevex.appgateway.social.posts.create

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.melvevex.appgateway.social.posts.PostImage
import com.melvevex.appgateway.social.posts.PostLink
import com.melvevex.appgateway.social.posts.PostVideo
import com.melvevex.appgateway.social.posts.ProfilePostsActivity

@JsonClass(generateAdapter = true)
data class CreateProfilePost(
    val images: List<PostImage>? = null,
    val links: List<PostLink>? = null,
    @Json(name = "post_content_id")
    val postContentId: String? = "",
    val profiles: List<ProfilePostsActivity>,
    val text: String? = null,
    val videos: List<PostVideo>? = null,
) {
    companion object
}
