/*
 * Describes a link attached to a post, with snake_case JSON names mapped by Moshi code generation.
 * Only url is non-nullable. None of the seven fields has a default, so Kotlin callers must pass
 * every one.
 */
package com.melvevex.appgateway.social.posts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PostLink(
    @Json(name = "is_preview")
    public val isPreview: Boolean?,
    @Json(name = "link_id")
    public val linkId: String?,
    @Json(name = "link_metadata")
    public val linkMetadata: List<SocialLinkMetadata>?,
    @Json(name = "linked_activity_id")
    public val linkedActivityId: String?,
    @Json(name = "long_url")
    public val longUrl: String?,
    @Json(name = "short_url")
    public val shortUrl: String?,
    public val url: String,
) {
    public companion object
}
