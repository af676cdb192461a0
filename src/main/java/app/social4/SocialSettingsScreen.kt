/*
 * Hosts its own NavHost for the social settings flow, with the connected-accounts screen as its
 * only declared destination. The accounts view model is built with openedPlatform as
 * autoConnectPlatform. The screen's top button is wired straight to onExitSocialExperience.
 */
package app.social4

import analytics.CompositeAnalytics
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.changeevent.UserAgentProvider
import app.changeevent.AccessTokenProvider
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.social.navigation.SocialPostRoute
import app.social.ui.SocialAppPreferences
import app.social3.SocialProfileUseCases
import com.melvevex.toolkit.model.SocialNetwork
import com.squareup.moshi.Moshi

/**
 * The social settings flow SocialSettingsFragment shows: it opens on [settingsGraph] (the
 * connected accounts) and goes on to one account's profiles. [openedPlatform] connects that
 * network at once; [onExitSocialExperience] leaves the flow (true: to the campaign lists).
 */
@Composable
fun SocialSettingsScreen(
    navController: NavHostController,
    settingsGraph: Any,
    analytics: CompositeAnalytics,
    moshi: Moshi,
    remoteParameters: CompositeConfigSource,
    drasaRel: DrasaRelService,
    socialAppPreferences: SocialAppPreferences,
    userAgent: UserAgentProvider,
    accessToken: AccessTokenProvider,
    socialProfileUseCases: SocialProfileUseCases,
    onExitSocialExperience: (Boolean) -> Unit,
    openedPlatform: SocialNetwork?,
) {
    // settingsGraph has to be the SocialAccountsSettings route, the one destination this graph
    // declares.
    NavHost(navController = navController, startDestination = settingsGraph) {
        composable<SocialPostRoute.SocialAccountsSettings> {
            // openedPlatform is read only when this entry's view model is first created. A later
            // change to the parameter does not reach an existing view model.
            val viewModel = viewModel {
                SocialAccountsViewModel2(
                    analytics = analytics,
                    remoteParameters = remoteParameters,
                    drasaRel = drasaRel,
                    socialProfileUseCases = socialProfileUseCases,
                    initialState = SocialAccountsViewModel2.State(autoConnectPlatform = openedPlatform),
                )
            }
            // Here the button's callback goes to the caller's onExitSocialExperience, whereas
            // addSocialPostDestinations pops the back stack for the same button.
            SocialAccountsScreen(navController = navController, viewModel = viewModel, onAddNetworkClick = onExitSocialExperience)
        }
    }
}
