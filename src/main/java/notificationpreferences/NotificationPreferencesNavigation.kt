/*
 * Registers the notification preferences destination in a navigation graph and connects its screen
 * to a NotificationSettingsViewModel. When the destination sits inside a nested graph, the view
 * model is stored on that graph's back stack entry, so other destinations in the graph can share
 * one instance. Otherwise it falls back to the default owner from the composition, which is the
 * destination's own entry. The exit and web-link callbacks are passed straight to the screen.
 */
package notificationpreferences

import analytics.CompositeAnalytics
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.config.CompositeConfigSource
import app.settings2.NotificationUseCases
import notifications.preferences.NotificationPreferencesScreen
import notifications.preferences.NotificationSettingsViewModel
import androidx.navigation.NavHostController

fun NavGraphBuilder.notificationPreferencesNavigation(
    navController: NavHostController,
    analytics: CompositeAnalytics,
    remoteParameters: CompositeConfigSource,
    notificationUseCases: NotificationUseCases,
    launchWebUrl: (String) -> Unit,
    onNotificationPreferencesExit: () -> Unit,
) {
    // The destination is matched by type against the serializable CategoriesList object.
    composable<NotificationPreferencesRoutes.CategoriesList> { backStackEntry ->
        // When nested in a graph, the view model is scoped to the parent graph's back stack entry
        val navGraphRoute = backStackEntry.destination.parent?.route
        // A null parent route leaves no graph entry to look up, so the view model goes to the
        // default owner.
        val viewModel = if (navGraphRoute == null) {
            val factory = remember(analytics, remoteParameters, notificationUseCases) {
                DefaultViewModelFactory(
                    analytics = analytics,
                    remoteParameters = remoteParameters,
                    notificationUseCases = notificationUseCases,
                )
            }

            // The factory runs only when the store holds no NotificationSettingsViewModel yet.
            // Otherwise the stored instance is returned.
            viewModel<NotificationSettingsViewModel>(
                factory = viewModelFactory { addInitializer(NotificationSettingsViewModel::class, factory) },
            )
        } else {
            // Looked up once for each back stack entry, and getBackStackEntry throws
            // IllegalArgumentException if the route is not on the back stack.
            val entry = remember(backStackEntry) { navController.getBackStackEntry(navGraphRoute) }
            // Remembered so that recompositions reuse one factory until one of the dependencies
            // changes.
            val factory = remember(analytics, remoteParameters, notificationUseCases) {
                EntryViewModelFactory(
                    analytics = analytics,
                    remoteParameters = remoteParameters,
                    notificationUseCases = notificationUseCases,
                )
            }

            viewModel<NotificationSettingsViewModel>(
                viewModelStoreOwner = entry,
                factory = viewModelFactory { addInitializer(NotificationSettingsViewModel::class, factory) },
            )
        }

        NotificationPreferencesScreen(
            viewModel = viewModel,
            onNavigateBack = onNotificationPreferencesExit,
            onLaunchWebUrl = launchWebUrl,
        )
    }
}
