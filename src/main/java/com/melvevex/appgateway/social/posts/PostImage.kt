/*
 * Image reference for a post: url must be present and non-null in JSON, while image_id may be
 * null.
 */
package com.melvevex.appgateway.social.posts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PostImage(
    @Json(name = "image_id")
    public val imageId: String?,
    public val url: String,
) {
    public companion object
}
