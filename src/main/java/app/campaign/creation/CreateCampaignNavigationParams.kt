/*
 * Pairs a navigation controller with the destination the flow starts at.
 */
package app.campaign.creation

import androidx.navigation.NavHostController

data class CreateCampaignNavigationParams(
    val navController: NavHostController,
    val startingDestination: Any,
)
