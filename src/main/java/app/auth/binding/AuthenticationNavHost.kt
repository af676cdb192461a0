/*
 * Hosts the sign-in navigation graph in Compose and turns one-shot effects from SignInViewModel
 * into navigation, error messages and host callbacks. AuthenticationNavHost starts a collector
 * that passes each SignInEffect through EffectCollector into handleEffect. At the same time
 * NavHost builds five destinations starting at AuthRoute.Login, and each destination reads its
 * arguments back from its back stack entry with toRoute. Routes that carry an Authenticator
 * register AuthenticatorNavType so the object travels as JSON. The effect handler and the screens
 * share the same navController and viewModel, so navigation that an effect requests lands on the
 * destinations registered here.
 */
package app.auth.binding

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.auth.AuthUserDetails
import app.auth2.SignInViewModel
import app.auth2.SignInViewModel.SignInEffect
import app.lifecycle.AutofillHelper
import app.resources.MessageNotifier
import com.melvevex.appconnect.Account
import signup.SignupUserDetails
import auth.navigation.AuthRoute
import authentication.screens.LoginScreen
import authentication.screens.MfaMethodSelectionScreen
import authentication.screens.MfaSelectionScreen
import authentication.screens.PushVerifyScreen
import authentication.screens.showTokenVerificationScreen
import com.melvevex.authentication.model.Authenticator
import com.melvevex.toolkit.R
import kotlin.reflect.KClass
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

// Passes an Authenticator route argument as a JSON string
private val AuthenticatorNavType = object : NavType<Authenticator>(false) {
    // Returns null when the key is absent. Otherwise it decodes the JSON that put wrote under the
    // same key.
    override fun get(bundle: Bundle, key: String): Authenticator? {
        val string = bundle.getString(key) ?: return null
        return Json.decodeFromString<Authenticator?>(string)
    }

    // Used when the argument arrives as a string, such as a value produced by serializeAsValue. A
    // malformed string makes decodeFromString throw instead of returning a value.
    override fun parseValue(value: String): Authenticator {
        return Json.decodeFromString<Authenticator>(value)
    }

    // put and serializeAsValue both use the default Json instance, so the encoded form matches
    // what get and parseValue decode.
    override fun put(bundle: Bundle, key: String, value: Authenticator) {
        bundle.putString(key, Json.encodeToString(value))
    }

    override fun serializeAsValue(value: Authenticator): String {
        return Json.encodeToString(value)
    }
}

@Composable
fun AuthenticationNavHost(
    viewModel: SignInViewModel,
    navController: NavHostController,
    autofillManager: AutofillHelper,
    onEnvironmentChanged: (String) -> Unit,
    onOpenWebUrl: (String) -> Unit,
    onLoginSuccess: (Account) -> Unit,
    onContinueWithSignup: (SignupUserDetails?, String) -> Unit,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The context, the scope and the resources below are handed to the collector once. The scope
    // is cancelled when this composable leaves composition, which also cancels any navigation or
    // callback work still pending in it.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val resources = LocalResources.current

    // The constant key starts collection once, on entering composition, and keeps it running
    // across recompositions. The collector therefore keeps the callbacks and objects captured the
    // first time. Leaving composition cancels the collection.
    LaunchedEffect(true) {
        // Only SignInEffect instances reach the collector, and collect handles them one at a time
        // in the order they arrive.
        viewModel.effects.filterIsInstance<SignInEffect>().collect(
            EffectCollector(
                viewModel, navController, coroutineScope, context, resources,
                onOpenWebUrl, onLoginSuccess, onContinueWithSignup)
        )
    }

    // Login is the start destination, which navigateToSuccess later pops back to when a login
    // fails.
    NavHost(navController, startDestination = AuthRoute.Login, modifier = modifier.fillMaxSize()) {
        buildNavGraph(
            viewModel, navController, autofillManager,
            onEnvironmentChanged, onNavigateBack
        )
    }
}

/**
 * Registers one destination per AuthRoute type. Each content function rebuilds its typed route
 * from the back stack entry to read that destination's arguments.
 */
private fun NavGraphBuilder.buildNavGraph(
    viewModel: SignInViewModel,
    navController: NavHostController,
    autofillManager: AutofillHelper,
    onEnvironmentChanged: (String) -> Unit,
    onNavigateBack: () -> Unit
) {
    // Only the Login destination receives the autofill helper and the environment and back
    // callbacks.
    composable<AuthRoute.Login> {
        authenticationContent(viewModel, navController, autofillManager, onEnvironmentChanged, onNavigateBack)
    }

    composable<AuthRoute.MfaSelection> { backStackEntry ->
        signupContent(viewModel, navController, backStackEntry)
    }

    // MfaMethodSelection, TokenVerify and PushVerify each carry an Authenticator, so each maps
    // that type to the JSON NavType. Without the mapping, the typed route could not be turned into
    // navigation arguments or rebuilt from them.
    composable<AuthRoute.MfaMethodSelection>(
        typeMap = mapOf(typeOf<Authenticator>() to AuthenticatorNavType)
    ) { backStackEntry ->
        loginContent(viewModel, navController, backStackEntry)
    }

    composable<AuthRoute.TokenVerify>(
        typeMap = mapOf(typeOf<Authenticator>() to AuthenticatorNavType)
    ) { backStackEntry ->
        verificationContent(viewModel, navController, backStackEntry)
    }

    composable<AuthRoute.PushVerify>(
        typeMap = mapOf(typeOf<Authenticator>() to AuthenticatorNavType)
    ) { backStackEntry ->
        resetPasswordContent(viewModel, navController, backStackEntry)
    }
}

@Composable
private fun authenticationContent(
    viewModel: SignInViewModel,
    navController: NavHostController,
    autofillManager: AutofillHelper,
    onEnvironmentChanged: (String) -> Unit,
    onNavigateBack: () -> Unit,
) {
    LoginScreen(
        viewModel, navController, autofillManager, onEnvironmentChanged, onNavigateBack, Modifier
    )
}

@Composable
private fun signupContent(
    viewModel: SignInViewModel,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // Passes the options argument of the MfaSelection route to MfaSelectionScreen.
    MfaSelectionScreen(
        viewModel = viewModel,
        navController = navController,
        options = backStackEntry.toRoute<AuthRoute.MfaSelection>().options,
        modifier = Modifier.fillMaxSize()
    )
}

@Composable
private fun loginContent(
    viewModel: SignInViewModel,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // The authenticator here is rebuilt from its JSON argument by AuthenticatorNavType.
    MfaMethodSelectionScreen(
        viewModel = viewModel,
        navController = navController,
        authenticator = backStackEntry.toRoute<AuthRoute.MfaMethodSelection>().authenticator,
        modifier = Modifier.fillMaxSize()
    )
}

@Composable
private fun verificationContent(
    viewModel: SignInViewModel,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // The route is decoded once so that the authenticator, method type, token length and resend
    // flag all come from the same route instance.
    val route = backStackEntry.toRoute<AuthRoute.TokenVerify>()
    showTokenVerificationScreen(
        viewModel = viewModel,
        navController = navController,
        authenticator = route.authenticator,
        tokenMethodType = route.methodType,
        tokenLength = route.tokenLength,
        isTokenResendAllowed = route.allowResend,
        modifier = Modifier.fillMaxSize()
    )
}

@Composable
private fun resetPasswordContent(
    viewModel: SignInViewModel,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // Shows PushVerifyScreen for the authenticator carried in the PushVerify route.
    PushVerifyScreen(
        viewModel = viewModel,
        navController = navController,
        authenticator = backStackEntry.toRoute<AuthRoute.PushVerify>().authenticator,
        modifier = Modifier.fillMaxSize()
    )
}

/**
 * Dispatches a single effect. Login success and login failure run directly on the collecting
 * coroutine. Every other handled case launches on coroutineScope, so this function returns without
 * waiting for the navigation or callback to run. Effect types not matched below are ignored.
 */
fun handleEffect(
    viewModel: SignInViewModel,
    effect: SignInEffect,
    navController: NavHostController,
    coroutineScope: CoroutineScope,
    context: Context,
    resources: Resources,
    onOpenWebUrl: (String) -> Unit,
    onLoginSuccess: (Account) -> Unit,
    onContinueWithSignup: (SignupUserDetails?, String) -> Unit
) {
    when (effect) {
        is SignInEffect.LoginSuccess -> {
            onLoginSuccess(effect.account)
        }

        is SignInEffect.LoginFailure -> {
            // The message id is resolved to text and shown first. Afterwards the stack is reset to
            // the Login entry.
            resources.getString(effect.errorMessageId).apply {
                context.showErrorMessage(this)
            }
            navController.navigateToSuccess()
        }

        is SignInEffect.GotoSignup -> {
            coroutineScope.launch {
                // Passes no prefilled details, unlike the two SSO cases below, which map the
                // effect's user details.
                onContinueWithSignup(null, "signup")
            }
        }

        is SignInEffect.ShowMfaSelector -> {
            coroutineScope.launch {
                navController.navigate(AuthRoute.MfaSelection(effect.options))
            }
        }

        is SignInEffect.ShowMfaMethodSelector -> {
            coroutineScope.launch {
                navController.navigate(AuthRoute.MfaMethodSelection(effect.authenticator))
            }
        }

        is SignInEffect.ShowPushVerificationScreen -> {
            coroutineScope.launch {
                navController.navigate(AuthRoute.PushVerify(effect.authenticator))
            }
        }

        is SignInEffect.ShowTokenVerificationScreen -> {
            // Skips the effect when TokenVerify is the current destination or one of its parent
            // graphs. This keeps repeated effects from pushing a second token screen while one is
            // showing, and launchSingleTop adds the same guard when that screen is already on top.
            if (navController.isInBackStack(AuthRoute.TokenVerify::class)) {
                return
            }
            coroutineScope.launch {
                navController.navigate(
                    AuthRoute.TokenVerify(
                        effect.authenticator, effect.methodType, effect.tokenLength, effect.allowResend)
                    ) {
                        launchSingleTop = true
                    }
            }
        }

        is SignInEffect.ShowError -> {
            coroutineScope.launch {
                resources.getString(effect.messageId).apply {
                    context.showErrorMessage(this)
                }
            }
        }

        is SignInEffect.OpenWebUrl -> {
            coroutineScope.launch {
                onOpenWebUrl(effect.url)
            }
        }

        is SignInEffect.BrowserSignIn -> {
            coroutineScope.launch {
                viewModel.launchBrowserSignIn(context, effect.idp, effect.environment, effect.additionalParameters)
            }
        }

        is SignInEffect.ContinueWithSsoSignup -> {
            // Null authUserDetails yield null details, so the host then receives the same
            // arguments as in the plain GotoSignup case.
            val userDetails = effect.authUserDetails?.toSocialLoginData()
            coroutineScope.launch {
                onContinueWithSignup(userDetails, "signup")
            }
        }

        is SignInEffect.CollectPhoneNumberAndOthers -> {
            // Builds the same mapping as the SSO signup case. Only the label passed to the host
            // differs.
            val userDetails = effect.authUserDetails?.toSocialLoginData()
            coroutineScope.launch {
                onContinueWithSignup(userDetails, "collect_additional_details")
            }
        }

        else -> {}
    }
}

/**
 * Looks only at the current destination and the graphs enclosing it, through hierarchy, not at
 * earlier entries on the stack. Returns false when no destination is set yet.
 */
fun NavHostController.isInBackStack(screen: KClass<*>): Boolean {
    val currentDestination = this.currentDestination ?: return false
    return currentDestination.hierarchy.any { destination ->
        destination.hasRoute(screen)
    }
}

/**
 * Called after a login failure in handleEffect. The target is always AuthRoute.Login, which is the
 * graph's start destination.
 */
fun NavHostController.navigateToSuccess() {
    // Pops everything up to the start destination (excluding it) and reuses it as the top entry
    this.navigate(AuthRoute.Login) {
        launchSingleTop = true
        popUpTo(this@navigateToSuccess.graph.startDestinationId) {
            // If inclusive is false, the start destination remains on the stack
            inclusive = false
        }
    }
}

/**
 * Shows the message as an error-type notification, using this Context.
 */
fun Context.showErrorMessage(message: String) {
    MessageNotifier.show(message, MessageNotifier.Type.ERROR, this)
}

/**
 * Maps username to email. The enum name of browserSignInIdp becomes the lowercased provider, for
 * example an entry named ABC becomes "abc", and a null stays null. Tokens are passed through
 * unchanged.
 */
fun AuthUserDetails.toSocialLoginData(): SignupUserDetails {
    return SignupUserDetails(
        email = this.username,
        name = this.name,
        firstName = this.firstName,
        lastName = this.lastName,
        provider = this.browserSignInIdp?.name?.lowercase(),
        idp = this.idp,
        openId = this.openId,
        platformUserId = this.platformUserId,
        environment = this.environment,
        accessToken = this.accessToken,
        idToken = this.idToken,
        refreshToken = this.refreshToken
    )
}
