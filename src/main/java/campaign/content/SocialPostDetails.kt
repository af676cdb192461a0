/*
 * Immutable value describing a scheduled social post and its engagement counts; each count
 * defaults to null, so a missing metric stays distinct from zero.
 */
package campaign.content

import java.util.Date

/**
 * The list fields are star-projected, so their element types are not checked at compile time.
 */
data class SocialPostDetails(
    val campaignId: String?,
    val scheduledTime: Date?,
    val clicks: Int? = null,
    val comments: Int? = null,
    val engagements: Int? = null,
    val followers: Int? = null,
    val impressions: Int? = null,
    val platformType: String?,
    val networks: List<*>?,
    val reach: Int? = null,
    val reactions: Int? = null,
    val saves: Int? = null,
    val shares: Int? = null,
    val profilePostActivity: List<*>? = null,
    val fallbackThumbnailUrl: String?
)
