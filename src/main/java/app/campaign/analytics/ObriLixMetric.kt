package app.campaign.analytics

import app.campaign.CampaignSnapshot

/**
 * Only labelId is required; with no snapshots, primaryMetric and resendMetric stay null.
 */
data class ObriLixMetric(
    val labelId: Int,
    val total: Long = 0,
    val rate: Double? = 0.0,
    val isRateOnly: Boolean = false,
    val primaryMetric: CampaignSnapshot? = null,
    val resendMetric: CampaignSnapshot? = null,
)

typealias CombinedMetric = ObriLixMetric
