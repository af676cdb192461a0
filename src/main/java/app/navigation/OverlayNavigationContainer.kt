/*
 * Hosts a navigation graph of email-authentication overlays, where most destinations read string
 * arguments and wrap an overlay composable in ShowOverlay, which chooses dialog or full-screen
 * presentation and routes back presses to a dismiss callback. Dismissal through that wrapper
 * always reports false to onDismissOverlay, while each overlay also receives the raw callback to
 * report its own value. The share action of the group-1 overlay loads a raw text template, fills
 * its placeholders using sharedSendDomain, and hands the result to shareText, which opens the
 * system share chooser.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.melvevex.dmarc.EmailAuthInfoConfig
import common.R
import java.util.Locale
import app.dmarc.Group0AllSetOverlay
import app.dmarc.GotoWebOverlay
import app.dmarc.ShareContentOverlay
import ui.isWideScreen

@Composable
fun OverlayNavigationContainer(
    navController: NavHostController,
    startingDestination: String,
    emailDomain: String?,
    emailAuthInfoConfig: EmailAuthInfoConfig,
    onOpenWebUrl: (String) -> Unit,
    onDismissOverlay: (Boolean) -> Unit
) {

    NavHost(
        navController = navController,
        startDestination = startingDestination
    ) {
        // The blank destination renders nothing, so starting or navigating here shows no overlay
        // at all.
        composable(NavRoute.BlankRoute.route) {}

        composable(route = NavRoute.EmailAuthGroup0Route.route) {
            // A missing argument, or no current back stack entry, falls back to an empty string
            // rather than null.
            val fromEmail = navController.currentBackStackEntry?.arguments?.getString("fromEmail") ?: ""
            ShowOverlay(onDismissOverlay = { onDismissOverlay(false) }) {
                GotoWebOverlay(
                    fromEmail,
                    sharedSendDomain(emailDomain),
                    emailAuthInfoConfig.overlayLearnWhyKbUrl,
                    emailAuthInfoConfig.gotoWebUrl,
                    onOpenWebUrl,
                    onDismissOverlay,
                )
            }
        }

        composable(route = NavRoute.EmailAuthGroup1Route.route) {
            // Arguments are read from the controller's current entry, not from this destination's entry
            val fromEmail = navController.currentBackStackEntry?.arguments?.getString("fromEmail") ?: ""
            // A missing domain becomes an empty string, so the [DOMAIN] placeholder in the shared
            // text is replaced with nothing.
            val domain = navController.currentBackStackEntry?.arguments?.getString("domain") ?: ""

            val context = LocalContext.current
            val resources = LocalResources.current

            ShowOverlay(onDismissOverlay = { onDismissOverlay(false) }) {
                ShareContentOverlay(
                    fromEmail,
                    domain,
                    sharedSendDomain(emailDomain),
                    emailAuthInfoConfig.overlayLearnWhyKbUrl,
                    onOpenWebUrl,
                    {
                        // The template is read again each time the share action runs, and use
                        // closes the reader even if readText throws.
                        val template = resources.openRawResource(R.raw.share_instructions)
                            .bufferedReader(Charsets.UTF_8)
                            .use { reader -> reader.readText() }
                        // Each replace swaps every occurrence; for example, domain key "L1" and
                        // domain "example.org" turn the placeholders into
                        // "@shared1.l1mailer.example" and "example.org".
                        shareText(
                            context,
                            template
                                .replace("[SHARED_CCSEND_DOMAIN]", sharedSendDomain(emailDomain))
                                .replace("[DOMAIN]", domain)
                        )
                    },
                    onDismissOverlay,
                )
            }
        }

        // Group 2 and group 3 destinations both show the same all-set overlay with identical
        // arguments.
        composable(route = NavRoute.EmailAuthGroup2Route.route) {
            val fromEmail = navController.currentBackStackEntry?.arguments?.getString("fromEmail") ?: ""
            ShowOverlay(onDismissOverlay = { onDismissOverlay(false) }) {
                Group0AllSetOverlay(
                    emailAuthInfoConfig.overlayLearnWhyKbUrl,
                    onOpenWebUrl,
                    onDismissOverlay,
                )
            }
        }

        composable(route = NavRoute.EmailAuthGroup3Route.route) {
            val fromEmail = navController.currentBackStackEntry?.arguments?.getString("fromEmail") ?: ""
            ShowOverlay(onDismissOverlay = { onDismissOverlay(false) }) {
                Group0AllSetOverlay(
                    emailAuthInfoConfig.overlayLearnWhyKbUrl,
                    onOpenWebUrl,
                    onDismissOverlay,
                )
            }
        }
    }
}

// Shows the content in a dialog on wide screens and full screen otherwise
@Composable
private fun ShowOverlay(
    onDismissOverlay: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The box fills the available space, and isWideScreen picks which of the two presentations is
    // used.
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        if (isWideScreen()) {
            // The dialog ignores outside taps; back presses inside the dialog reach its dismiss
            // request, and other closing is left to the overlay's own callbacks.
            Dialog(
                onDismissRequest = onDismissOverlay,
                properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false),
            ) {
                // Vertical padding keeps the dialog surface clear of the window edges, and
                // wrapContentSize centres it at its content's size.
                Surface(
                    modifier = Modifier
                        .padding(vertical = 32.dp)
                        .wrapContentSize(Alignment.Center),
                    elevation = 4.dp,
                ) {
                    content()
                }
            }
        } else {
            // On narrow screens the surface covers the whole container instead of floating in a
            // dialog.
            Surface(modifier = Modifier.fillMaxSize()) {
                content()
            }
        }
    }
    // This handler sits outside both branches, so back presses that reach the host window also
    // dismiss the overlay in either presentation.
    BackHandler(onBack = onDismissOverlay)
}

/**
 * The key is lowercased with Locale.ROOT, so "S1" matches "s1" on any device locale; null or
 * unknown keys fall through to the generic suffix.
 */
fun sharedSendDomain(key: String?): String =
    when (key?.lowercase(Locale.ROOT)) {
        "s1" -> "@shared1.s1mailer.example"
        "l1" -> "@shared1.l1mailer.example"
        "d1" -> "@shared1.d1mailer.example"
        else -> "@shared1.mailer.example"
    }

private fun shareText(context: Context, text: String) {
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.putExtra(Intent.EXTRA_TEXT, text)
    intent.type = "text/plain"
    // The chooser wraps the plain-text ACTION_SEND intent, so the user picks a target app on each
    // share; a null title leaves the chooser's default heading.
    context.startActivity(Intent.createChooser(intent, null))
}
