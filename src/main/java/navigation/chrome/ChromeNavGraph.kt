/*
 * Adds a Custom Tab destination to a graph builder with a route, fixed resource values and slide
 * animations. Every given argument and deep link is copied onto it before it is added.
 */
package navigation.chrome

import androidx.navigation.NavDeepLink
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavGraphBuilder
import androidx.navigation.get
import app.resources3.ColorRes

fun NavGraphBuilder.addChromeDestination(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList()
) {
    // Requires ChromeCustomTabNavigator to be registered in the navigator provider already;
    // otherwise the lookup throws.
    val destination = ChromeCustomTabNavigator.ChromeDestination(provider[ChromeCustomTabNavigator::class])
        .apply {
            this.route = route
            popEnterAnim = ColorRes.COLOR
            closeIconRes = ColorRes.COLOR
            enterAnim = android.R.anim.slide_in_left
            exitAnim = android.R.anim.slide_out_right
            for (arg in arguments) {
                addArgument(arg.name, arg.argument)
            }
            for (deepLink in deepLinks) {
                addDeepLink(deepLink)
            }
        }

    addDestination(destination)
}
