package app.campaign.creation

import navigation.NavController2

/**
 * startingDestination is typed Any, so the compiler never checks which destination is passed.
 */
data class CreateCampaignNavigationParams(
    val navController: NavController2,
    val startingDestination: Any,
)
