/*
 * Names the navigation routes by string. The home screen route is the only one.
 */
package app.home

sealed class ScreenRoute(val route: String) {

    object HomeRoute : ScreenRoute("homeScreen")
}
