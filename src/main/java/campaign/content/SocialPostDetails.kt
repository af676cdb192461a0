package campaign.content

import java.util.Date

/**
 * Every field is nullable, so any metric or identifier may be absent; the two lists are untyped.
 */
data class SocialPostDetails(
    val campaignId: String?,
    val scheduledTime: Date?,
    val clicks: Int?,
    val comments: Int?,
    val engagements: Int?,
    val followers: Int?,
    val impressions: Int?,
    val platformType: String?,
    val networks: List<*>?,
    val reach: Int?,
    val reactions: Int?,
    val saves: Int?,
    val shares: Int?,
    val profilePostActivity: List<*>?,
    val fallbackThumbnailUrl: String?
)
