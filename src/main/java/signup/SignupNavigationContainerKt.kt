/*
 * Builds the signup navigation host. It is a NavHost with a white background and system-bar
 * padding whose graph registers the main signup screen as a full destination and the email and
 * details steps as dialogs. Every destination gets the same SignupViewModel and navController. The
 * caller's callbacks are passed on unchanged to the screens that use them.
 */
package signup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.compose.foundation.layout.systemBarsPadding
import com.melvevex.appconnect.Account

@Composable
internal fun SignupNavigationContainer(
    vm: SignupViewModel,
    navController: NavHostController,
    startingDestination: String,
    onSignupSuccess: (SignupData) -> Unit,
    onSocialAccountSignupSuccess: (Account) -> Unit,
    onShowLoginScreen: (Boolean) -> Unit,
    onOpenWebUrl: (String) -> Unit,
    onReactorRunning: (Boolean) -> Unit
) {
    // startingDestination must be one of the routes registered in signupNavGraph ("signup",
    // "signupDetails" or "signupWithEmail") for the host to resolve its first screen.
    NavHost(
        navController = navController,
        startDestination = startingDestination,
        modifier = Modifier.background(Color.White).systemBarsPadding(),
        builder = {
            signupNavGraph(
                vm = vm,
                navController = navController,
                onSignupSuccess = onSignupSuccess,
                onSocialAccountSignupSuccess = onSocialAccountSignupSuccess,
                onShowLoginScreen = onShowLoginScreen,
                onOpenWebUrl = onOpenWebUrl,
                onReactorRunning = onReactorRunning
            )
        }
    )
}

/**
 * Each destination receives the same vm instance, so anything stored there in one step can be read
 * in the next.
 */
private fun NavGraphBuilder.signupNavGraph(
    vm: SignupViewModel,
    navController: NavHostController,
    onSignupSuccess: (SignupData) -> Unit,
    onSocialAccountSignupSuccess: (Account) -> Unit,
    onShowLoginScreen: (Boolean) -> Unit,
    onOpenWebUrl: (String) -> Unit,
    onReactorRunning: (Boolean) -> Unit
) {
    composable(
        route = SignupRoute.Signup.route,
        arguments = SignupRoute.Signup.arguments
    ) {
        SignupScreen(
            vm = vm,
            navController = navController,
            onShowLoginScreen = onShowLoginScreen,
            onOpenWebUrl = onOpenWebUrl,
            onSocialAccountSignupSuccess = onSocialAccountSignupSuccess,
            onReactorRunning = onReactorRunning
        )
    }
    // The three booleans turn off dismiss on back press, dismiss on tapping outside, and the
    // platform default width. The dialog therefore stays open until code navigates away, and it
    // sizes to its content.
    dialog(
        route = SignupRoute.SignupWithEmail.route,
        dialogProperties = DialogProperties(false, false, false)
    ) {
        // Top alignment plus the 24dp top padding below pins the dialog content near the top edge
        // instead of centring it.
        Box(
            contentAlignment = Alignment.TopCenter
        ) {
            // The same view model is handed over here under the reactor parameter.
            signup.SignupWithEmail(
                modifier = Modifier.padding(top = 24.dp),
                navHostController = navController,
                reactor = vm
            )
        }
    }
    dialog(
        route = SignupRoute.SignupDetails.route,
        arguments = SignupRoute.SignupDetails.arguments,
        dialogProperties = DialogProperties(false, false, false),
        content = {
            Box(
                contentAlignment = Alignment.TopCenter
            ) {
                // This is the only dialog that receives onSignupSuccess, so finishing a signup
                // with full details is reported from this step.
                signup.SignupDetails(
                    vm = vm,
                    navController = navController,
                    modifier = Modifier.padding(top = 24.dp),
                    onOpenWebUrl = onOpenWebUrl,
                    onSignupSuccess = onSignupSuccess,
                    onShowLoginScreen = onShowLoginScreen,
                    onSocialAccountSignupSuccess = onSocialAccountSignupSuccess
                )
            }
        }
    )
}
