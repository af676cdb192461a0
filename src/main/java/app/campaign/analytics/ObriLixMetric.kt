package app.campaign.analytics

import app.campaign.CampaignSnapshot

/**
 * Only labelId is required; with no snapshots, original and resend stay null.
 */
internal data class ObriLixMetric(
    val labelId: Int,
    val total: Long = 0,
    val totalPercentPrecision: Double? = 0.0,
    val showPercentOnlyTotals: Boolean = false,
    val original: CampaignSnapshot? = null,
    val resend: CampaignSnapshot? = null,
)
