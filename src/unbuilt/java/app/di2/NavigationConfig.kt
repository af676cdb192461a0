package app.di2

import campaigns.dashboard.CampaignNavigator
import y8.p1_2

/**
 * Keeps the starting destination together with the campaign navigator and navigation controller.
 */
data class NavigationConfig(
    val startingDestination: String,
    val campaignUIRegistry: CampaignNavigator,
    val navController: p1_2
)
