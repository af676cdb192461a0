package app.di2

import campaigns.dashboard.CampaignNavigator
import androidx.navigation.NavHostController

/**
 * Keeps the starting destination together with the campaign navigator and navigation controller.
 */
data class NavigationConfig(
    val startingDestination: String,
    val campaignUIRegistry: CampaignNavigator,
    val navController: NavHostController
)
