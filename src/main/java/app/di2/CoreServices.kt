/*
 * Pairs the composite analytics with the campaign manager for injection as one value.
 */
package app.di2

import analytics.CompositeAnalytics
import campaign.content.CampaignManager

data class CoreServices(
    val analytics: CompositeAnalytics,
    val campaignManager: CampaignManager
)
