package com.melvevex.appgateway.social.posts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Social Video source object
 * source - social source
 * videoUrl - URL for social video source
 * thumbnailUrl - URL for social thumbnail source
 * profileId - social profile identifier
 */
@JsonClass(generateAdapter = true)
data class VideoSource(

    @Json(name = "video_source_id")
    val videoSourceId: String?,

    val source: String?,

    @Json(name = "profile_id")
    val profileId: String?,

    @Json(name = "profile_post_id")
    val profilePostId: String?,

    @Json(name = "video_url")
    val videoUrl: String?,

    @Json(name = "thumbnail_url")
    val thumbnailUrl: String?
) {
    /**
     * This empty companion lets other code attach extension members to VideoSource.Companion.
     */
    companion object
}
