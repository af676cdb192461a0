/*
 * Compose screens of the sign-up flow, driven by SignupViewModel: taps become actions pushed into
 * vm.actions, and one-off commands from vm.effects come back through SignupCommands, whose
 * subscription lasts as long as the screen stays composed. SignupScreen is the start page;
 * SignupDetails reads the view model's state as a Flow to fill its name, organisation and phone
 * fields. Moving within sign-up uses the NavHostController's SignupRoute routes, while leaving it
 * (login, web pages, a created account) goes through the host's callbacks. Each screen keeps its
 * own snackbar host for the errors its commands report.
 */
package signup

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.design.BadgeColor
import app.design.BadgeVariant
import app.design.InputField
import app.design.RiseButton
import app.design.isTablet
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.R
import com.melvevex.toolkit.signup.browser.SignupContract
import com.melvevex.toolkit.signup.browser.signupRequest
import designsystem.RiseSnackbarHost
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import signup.SignupViewModel.SignupAction
import signup.SignupViewModel.SignupCommand
import signup.SignupViewModel.SignupField

/** Which sheet the email sign-up screen shows. */
enum class SignupBottomSheetType { UnsafePassword }

/** The legal links under the sign-up forms; a tap calls [onClick]. */
@Composable
fun SignupFooter(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The whole footer text is one tap target; each caller picks what a tap asks for (terms of
    // service on the start page, the privacy notice on the details step).
    TextButton(onClick = onClick, modifier = modifier) {
        Text(stringResource(R.string.signup_terms_footer), fontSize = 12.sp, textAlign = TextAlign.Center)
    }
}

/** Runs [handle] on the main thread for each command the sign-up reactor sends while this screen is shown. */
@Composable
private fun SignupCommands(vm: SignupViewModel, handle: (SignupCommand, CompositeDisposable) -> Unit) {
    // Keyed on vm: a different view model disposes the old subscription and subscribes again,
    // otherwise it lives until the composable leaves composition.
    DisposableEffect(vm) {
        // One container per subscription is handed to handle, so work a command starts (the IdP
        // browser flow) is disposed together with the subscription.
        val disposables = CompositeDisposable()
        // Handlers navigate, start activities and touch Compose state, so commands are observed on
        // the main thread.
        disposables.add(vm.effects.observeOn(AndroidSchedulers.mainThread()).subscribe { handle(it, disposables) })
        // Disposing on leave stops commands reaching a screen that is gone and ends any work the
        // handlers added.
        onDispose { disposables.dispose() }
    }
}

/**
 * The sign-up start: email sign-up (its form opens over this screen), Google, and the way to log
 * in. Commands that lead away from sign-up are handed to the host's callbacks.
 */
@Composable
internal fun SignupScreen(
    vm: SignupViewModel,
    navController: NavHostController,
    onShowLoginScreen: (Boolean) -> Unit,
    onOpenWebUrl: (String) -> Unit,
    onSocialAccountSignupSuccess: (Account) -> Unit,
    onReactorRunning: (Boolean) -> Unit
) {
    val context = LocalContext.current
    // Showing a snackbar suspends until it is dismissed, so those calls are launched in this
    // composition-bound scope instead of blocking the command handler.
    val scope = rememberCoroutineScope()
    // Remembered so recomposition keeps the same host and its queued snackbars.
    val snackbarHostState = remember { SnackbarHostState() }
    // The browser sign-up result is not handled here; it goes back to the view model as an action,
    // and what follows arrives later as a command.
    val signupBrowser = rememberLauncherForActivityResult(SignupContract()) { vm.actions.accept(SignupAction.OnLoginAppSignupBrowserFlowResult(it)) }
    // Commands this page does not act on, such as SignupAccountSuccess, which the details step
    // handles, fall through to else and do nothing.
    SignupCommands(vm) { command, disposables ->
        when (command) {
            is SignupCommand.GotoLoginScreen -> emitCompletion(onShowLoginScreen, command)
            is SignupCommand.OpenKnowledgeBaseArticle -> emitUrl(onOpenWebUrl, command)
            is SignupCommand.ShowAdditionalSignupDetailsScreen -> navController.navigate(SignupRoute.SignupDetails.route)
            is SignupCommand.SignupSocialAccountSuccess -> onSocialAccountSignupSuccess(command.account)
            is SignupCommand.SignupSocialAccountError -> scope.launch { showErrorMessage(snackbarHostState, context.resources, command) }
            is SignupCommand.EmailSignupError -> scope.launch { snackbarHostState.showSnackbar(context.getString(command.errorMessageId)) }
            is SignupCommand.SocialAccountAuthorizationError, is SignupCommand.SocialAccountProvisioningError ->
                scope.launch { snackbarHostState.showSnackbar(context.getString(R.string.signup_social_account_failure_message)) }
            is SignupCommand.LaunchOktaSocialBrowserSignInFlow -> (context as? Activity)?.let {
                // Only an Activity can start the IdP browser flow, so any other context makes this
                // a no-op. The environment is read from currentState when the command arrives, and
                // the returned disposable joins the subscription's container so the flow is
                // dropped when the screen leaves.
                disposables.add(vm.launchIdpBrowserFlow(it, command.signupType.socialProvider(), vm.currentState.environment, emptyMap()))
            }
            is SignupCommand.LaunchLoginAppSignupBrowserFlow ->
                signupBrowser.launch(signupRequest(command.socialProvider, command.environment, command.state))
            else -> Unit
        }
    }
    // Reports true while this screen is composed and false from onDispose, so the host's flag
    // follows the screen's time in composition, keyed on vm like the command subscription.
    DisposableEffect(vm) {
        onReactorRunning(true)
        onDispose { onReactorRunning(false) }
    }
    // Scrollable so the logo, buttons and footer stay reachable on short screens or with large
    // fonts.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(painterResource(R.drawable.ic_logo_color_horz), contentDescription = "", tint = Color.Unspecified)
        Text(stringResource(R.string.signup_start_free_trial), fontSize = 20.sp, fontWeight = FontWeight.Bold)
        // Buttons fill their column, and the column is capped at 420dp so they don't stretch
        // across wide screens.
        Column(Modifier.widthIn(max = 420.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Email sign-up navigates directly; the Google and login buttons go through vm.actions
            // instead, and their outcome returns as a command.
            RiseButton(onClick = { navController.navigate(SignupRoute.SignupWithEmail.route) }, modifier = Modifier.fillMaxWidth()) {
                SignupWithEmailSingletons.signupWithEmailLambda()
            }
            RiseButton(
                onClick = { vm.actions.accept(SignupAction.ContinueWithGoogleTapped) }, modifier = Modifier.fillMaxWidth(),
                content = SignupWithEmailSingletons.riseButtonLambda
            )
            Text(stringResource(R.string.login_or_label), Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
            RiseButton(
                onClick = { vm.actions.accept(SignupAction.GoToLoginTapped) }, modifier = Modifier.fillMaxWidth(),
                color = BadgeColor.Neutral, variant = BadgeVariant.Outline
            ) { Text(stringResource(R.string.login_page_title)) }
        }
        SignupFooter { vm.actions.accept(SignupAction.TermsOfServiceTapped) }
    }
    // Kept outside the scrolling column and aligned to the bottom centre, so a snackbar doesn't
    // scroll away with the content.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // The dismiss action closes whatever snackbar is showing; with none showing,
        // currentSnackbarData is null and the call is skipped.
        RiseSnackbarHost(snackbarHostState) { snackbarHostState.currentSnackbarData?.dismiss() }
    }
}

/**
 * The details step: name, organisation and mobile number, then the account is created. A created
 * account goes to [onSignupSuccess]; a taken email offers to log in instead.
 */
@Composable
internal fun SignupDetails(
    vm: SignupViewModel,
    navController: NavHostController,
    modifier: Modifier = Modifier,
    onOpenWebUrl: (String) -> Unit,
    onSignupSuccess: (SignupData) -> Unit,
    onShowLoginScreen: (Boolean) -> Unit,
    onSocialAccountSignupSuccess: (Account) -> Unit
) {
    // collectAsState starts from currentState, so the first frame already shows the present values
    // before the flow emits.
    val state by vm.state.asFlow().collectAsState(vm.currentState)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Both flags are filled by showEmailAccountExists when the gateway reports the email as taken;
    // the username is shown in the dialog below.
    val existingUsername = remember { mutableStateOf("") }
    val loginSheetVisible = remember { mutableStateOf(false) }
    // Sent with the create-account action; it is read from the current configuration again on each
    // recomposition.
    val deviceType = if (LocalConfiguration.current.isTablet()) "tablet" else "phone"
    // Runs once per vm, not on every recomposition, to tell the view model the details step is
    // showing.
    LaunchedEffect(vm) { vm.actions.accept(SignupAction.EnteredSignupDetailsScreen) }
    // Only this step's commands are handled; the disposable container is ignored because no
    // handler here starts lasting work.
    SignupCommands(vm) { command, _ ->
        when (command) {
            is SignupCommand.SignupAccountSuccess -> submitSignup(onSignupSuccess, command)
            is SignupCommand.EmailAccountAlreadyExist -> showEmailAccountExists(command, existingUsername, loginSheetVisible)
            is SignupCommand.GoBackToSignup -> navController.popBackStack()
            is SignupCommand.EmailSignupError -> scope.launch { snackbarHostState.showSnackbar(context.getString(command.errorMessageId)) }
            else -> Unit
        }
    }
    // Builds each input's onValueChange: the typed text goes to the view model tagged with its
    // field, and the field shows it only once the reduced state carries it back.
    fun field(type: SignupField): (String) -> Unit = { vm.actions.accept(SignupAction.UpdateSignupField(it, type)) }
    // Composable because stringResource needs composition; a null error stays null, so the field
    // shows no error text.
    @Composable
    fun SignupViewModel.SignupError?.text(): String? = this?.let { stringResource(it.value) }
    Column(modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Back goes through the view model, and popBackStack runs only when it answers with
            // GoBackToSignup.
            IconButton(onClick = { vm.actions.accept(SignupAction.OnNavigateBackToSignup) }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
            Text(stringResource(R.string.signup_setup_your_account), fontWeight = FontWeight.SemiBold)
        }
        // First name, organisation and phone are marked required and last name is not; every error
        // text comes from the state's getters, so validation stays in the view model.
        InputField(state.firstName, field(SignupField.FirstName), required = true,
            label = stringResource(R.string.signup_first_name), errorText = state.getFirstNameError().text())
        InputField(state.lastName, field(SignupField.LastName),
            label = stringResource(R.string.signup_last_name), errorText = state.getLastNameError().text())
        InputField(state.organization, field(SignupField.Organization), required = true,
            label = stringResource(R.string.signup_organization_name), errorText = state.getOrganizationError().text())
        // The label gets the sign-up country appended in brackets, for example the phone label
        // followed by " (US)" when signupCountry is US.
        InputField(state.phoneNumber, field(SignupField.PhoneNumber), required = true,
            label = stringResource(R.string.signup_mobile_phone_number) + " (" + state.signupCountry + ")",
            errorText = state.getPhoneError().text())
        // Disabled while state.isBusy, so a second tap can't send another SignupTrialUserTapped
        // while the first is in progress.
        RiseButton(onClick = { vm.actions.accept(SignupAction.SignupTrialUserTapped(deviceType)) }, modifier = Modifier.fillMaxWidth(),
            enabled = !state.isBusy) { Text(stringResource(R.string.create_account)) }
        SignupFooter { vm.actions.accept(SignupAction.PrivacyNoticeTapped) }
        RiseSnackbarHost(snackbarHostState) { snackbarHostState.currentSnackbarData?.dismiss() }
    }
    if (loginSheetVisible.value) {
        // Shown when the email is taken. Its confirm button hands over through
        // onShowLoginScreen(false) without clearing loginSheetVisible; only a dismiss request
        // clears it.
        AlertDialog(
            onDismissRequest = { loginSheetVisible.value = false },
            text = { Text(stringResource(R.string.signup_email_exists, existingUsername.value)) },
            confirmButton = { TextButton(onClick = { onShowLoginScreen(false) }) { Text(stringResource(R.string.login_page_title)) } },
        )
    }
}
