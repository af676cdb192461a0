package app.campaign

/**
 * campaigns : List<CampaignDetails>,
 * nextPageIndex : Int?,
 *
 * implements:
 *           The Campaign Page
 *
 */
data class CampaignsPage(val campaigns: List<CampaignDetails>, val nextPageIndex: Int?)
