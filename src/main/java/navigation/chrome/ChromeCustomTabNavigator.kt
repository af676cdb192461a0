/*
 * Opens a URI in a Custom Tab as a navigation destination. navigate reads the "uri" argument and
 * builds a CustomTabsIntent from the destination's toolbar color, optional color scheme,
 * animations and share flag. It then launches the tab without adding anything to the controller's
 * back stack.
 */
package navigation.chrome

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.Navigator.Extras
import app.util2.AppLog

@Navigator.Name("chrome")
class ChromeCustomTabNavigator(private val context: Context) :
    Navigator<ChromeCustomTabNavigator.ChromeDestination>() {

    /**
     * Attached to the builder only when it is non-null; otherwise the intent is built without a
     * session.
     */
    private var session: CustomTabsSession? = null

    override fun navigate(
        destination: ChromeDestination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Extras?
    ): NavDestination? {
        // Without a String "uri" argument nothing is launched, but the call still returns null.
        args?.getString("uri")?.let { uri ->
            try {
                buildCustomTabIntent(destination).launchUrl(context, uri.toUri())
            } catch (e: ActivityNotFoundException) {
                // Thrown when no activity can handle the view intent; it is logged rather than
                // rethrown so navigation does not crash.
                AppLog.logErrorWithException(e, "Unable to show uri: $uri")
            }
        }
        // Returning null tells the NavController that no destination entered its back stack.
        return null
    }

    /**
     * Always reports success, because navigate never pushes an entry for this navigator.
     */
    override fun popBackStack() = true

    override fun createDestination(): ChromeDestination {
        return ChromeDestination(this)
    }

    private fun buildCustomTabIntent(destination: ChromeDestination): CustomTabsIntent {
        val intent = CustomTabsIntent.Builder()
        session?.let {
            intent.setSession(it)
        }
        intent.setToolbarColor(destination.toolbarColor)
        intent.setDefaultColorSchemeParams(
            CustomTabColorSchemeParams.Builder().apply {
                // Zero means unset, and ContextCompat.getColor would throw for resource id 0, so
                // the color scheme is then left empty.
                if (destination.closeIconRes != 0) {
                    setToolbarColor(
                        ContextCompat.getColor(context, destination.closeIconRes)
                    )
                }
            }.build()
        )
        // A zero animation id for the app's side means that side plays no animation.
        intent.setStartAnimations(context, destination.enterAnim, 0)
        intent.setExitAnimations(context, 0, destination.exitAnim)
        if (destination.shareEnabled) {
            intent.setShareState(CustomTabsIntent.SHARE_STATE_ON)
        }
        intent.build().run {
            this.intent.putExtra(
                Intent.EXTRA_REFERRER,
                "android-app://${context.packageName}".toUri()
            )
            return this
        }
    }

    /**
     * buildCustomTabIntent reads these values; zero animation ids play nothing and a zero
     * closeIconRes skips the color scheme.
     */
    class ChromeDestination(navigator: Navigator<out NavDestination>) :
        NavDestination(navigator) {
        var toolbarColor: Int = 0
        var closeIconRes: Int = 0
        var popEnterAnim: Int = 0
        var enterAnim: Int = 0
        var exitAnim: Int = 0
        var shareEnabled = false
    }

    companion object
}
