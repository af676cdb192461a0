/*
 * Navigates by route string using the matching graph node's id; when no node matches, nothing
 * happens and null is returned.
 */
package navigation.chrome

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions

fun NavController.navigateToRoute(
    route: String,
    args: Bundle? = null,
    builder: NavOptionsBuilder.() -> Unit = {}
) = graph.findNode(route)?.let {
    navigate(it.id, args, navOptions(optionsBuilder = builder))
}
