/*
 * Holds the start route, campaign UI registry and NavHostController for navigation setup.
 */
package app.di2

import campaigns.dashboard.CampaignUIRegistry
import androidx.navigation.NavHostController

data class NavigationConfig(
    val startingDestination: String,
    val campaignUIRegistry: CampaignUIRegistry,
    val navController: NavHostController
)
