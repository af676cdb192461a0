/*
 * Pops the navigation stack back to a contact list destination when one is on it, and otherwise
 * back to the dashboard route.
 */
package app.contacts.edit

import app.contacts.dashboard.NavRoute
import kotlinx.coroutines.CoroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

internal suspend fun CoroutineScope.primaryAccountLookupCoroutine(navController: NavController) {
    // Matches by prefix, so routes that extend the ContactListRoute route also match. Entries with
    // no route never match, and the first match in list order wins.
    val authBackStackEntry: NavBackStackEntry? = navController.currentBackStack.value
        .firstOrNull { request -> request.destination.route?.startsWith(NavRoute.ContactListRoute.route) ?: false }
    val authBackStackEntryRoute: String? = authBackStackEntry?.destination?.route
    when {
        // Both pops pass inclusive false, keeping the target destination, and the Boolean each
        // returns is not checked.
        authBackStackEntry != null && authBackStackEntryRoute != null -> navController.popBackStack(authBackStackEntryRoute, false)
        else -> navController.popBackStack(NavRoute.DashboardRoute.route, false, false)
    }
}
