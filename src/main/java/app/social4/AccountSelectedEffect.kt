/*
 * Navigates to the account-settings route for the effect's network user, network type and
 * preselected profiles, with the route's fourth argument fixed to true.
 */
package app.social4

import androidx.navigation.NavHostController
import app.social.navigation.SocialPostRoute

class AccountSelectedEffect(
    private val navController: NavHostController,
    private val effect: SocialAccountsViewModel2.SocialAccountEffect.ShowManageAccountScreen,
) {
    suspend fun invoke() {
        val id = effect.networkUserId
        val profiles = effect.preSelectProfiles
        val network = effect.networkType
        navController.navigate(SocialPostRoute.ManageSocialAccountSettings(id, network, profiles, true))
    }
}
