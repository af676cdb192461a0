package app.navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions

/** Opens the destination of [route] with [args] as its arguments and the options [builder] sets. */
fun NavController.navigateWithOptions(route: String, args: Bundle, builder: NavOptionsBuilder.() -> Unit) {
    navigate(checkNotNull(graph.findNode(route)) { "No destination for $route" }.id, args, navOptions(builder))
}
