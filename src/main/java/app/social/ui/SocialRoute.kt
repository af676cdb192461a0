package app.social.ui

import androidx.navigation.NavType
import androidx.navigation.navArgument

/** All exposed destinations in Social Library. */
sealed class SocialRoute(val route: String) {
    /** Navigate to the Social Preview screen. */
    data object SocialPreview: SocialRoute(route = "socialPreview?campaignId={campaignId}") {
        /**
         * Declares campaignId as an optional string for the query part of the route.
         */
        private val navArguments = listOf(
            navArgument("campaignId") {
                type = NavType.StringType
                // Lets the screen open without a campaignId; the argument then reads as null.
                nullable = true
            }
        )

        /** Helper function to construct the corresponding navigation route. */
        fun createRoute(campaignId: String?) = "socialPreview?campaignId=${campaignId}"
    }
}
