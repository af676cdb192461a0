package app.navigation

import android.os.Bundle
import androidx.navigation.NavController

/** Opens [route] with [args] as its arguments, with no further navigation options. */
fun NavController.navigateWithArgs(route: String, args: Bundle) = navigateWithOptions(route, args) {}
