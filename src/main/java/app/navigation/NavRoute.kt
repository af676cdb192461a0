package app.navigation

import android.net.Uri

/**
 * The in-app overlay routes. Each email-authentication group has its own overlay, remembered as
 * shown under [key]; [buildRoute] fills in the sender address (and [buildRouteWithDomain] the
 * domain too).
 */
sealed class NavRoute(val route: String, val key: String) {
    object BlankRoute : NavRoute("overlay_blank", "overlay_blank")
    object EmailAuthGroup0Route : NavRoute("overlay_info/{fromEmail}", "email_auth_group_0_overlay")
    object EmailAuthGroup1Route : NavRoute("overlay_share/{fromEmail}/{domain}", "email_auth_group_1_overlay")
    object EmailAuthGroup2Route : NavRoute("overlay_email_auth/{fromEmail}", "email_auth_group_2_overlay")
    object EmailAuthGroup3Route : NavRoute("overlay_email_auth_follow_up/{fromEmail}", "email_auth_group_3_overlay")

    fun buildRoute(fromEmail: String): String = route.replace("{fromEmail}", Uri.encode(fromEmail))

    fun buildRouteWithDomain(fromEmail: String, domain: String): String =
        buildRoute(fromEmail).replace("{domain}", Uri.encode(domain))
}
