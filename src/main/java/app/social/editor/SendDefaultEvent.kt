/*
 * Navigates to the ConnectAccounts route on each call, using only the NavController given at
 * construction.
 */
package app.social.editor

import app.social.navigation.SocialPostRoute
import androidx.navigation.NavController

class SendDefaultEvent(
    private val navController: NavController,
) {
    suspend operator fun invoke() {
        navController.navigate(
            SocialPostRoute.ConnectAccounts,
        )
    }
}
