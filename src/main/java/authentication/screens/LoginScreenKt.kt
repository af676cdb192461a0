/*
 * Shows the login screen as a Compose Scaffold whose body is an inflated view-based login form,
 * and connects that form's buttons, text fields and focus to the sign-in view model. The binding
 * is inflated once and remembered. The AndroidView factory attaches click, text, editor and focus
 * listeners at creation, while the update block re-applies field error text from the collected
 * state. One-shot view-model effects set two saveable dialog flags, and those flags decide whether
 * the MFA notice or the account-not-found prompt is composed.
 */
package authentication.screens

import android.view.LayoutInflater
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.lifecycle.AutofillHelper
import com.melvevex.toolkit.R
import app.binding.LoginViewBinding
import app.compose.ConfirmAlertDialog
import dialogs.showConfirmationDialog
import extensions.hideKeyboard
import app.auth.binding.showErrorMessage
import kotlinx.coroutines.flow.filterIsInstance
import app.auth2.SignInViewModel
import app.auth2.appleSignIn
import app.auth2.googleSignIn

/**
 * Login screen composable.
 * Hosts the toolbar and an AndroidView for the inflated login form.
 */
@Composable
fun LoginScreen(
    viewModel: SignInViewModel,
    navController: NavController,
    autofillManager: AutofillHelper,
    onEnvironmentChanged: (String) -> Unit,
    onLoginExit: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val resources = LocalResources.current
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // remember keeps a single inflated binding across recompositions, so the listeners attached in
    // the factory and the views the update block edits stay the same objects.
    val binding = remember { LoginViewBinding.inflate(LayoutInflater.from(context)) }

    // Helper: close keyboard
    val resetFocus: () -> Unit = {
        binding.rootView.hideKeyboard(2)
    }

    // Restarts whenever the state message changes; the block itself does no work
    LaunchedEffect(uiState.value.errorMessage) {
    }

    // rememberSaveable lets the flag survive configuration changes, so an MFA dialog that was open
    // reappears after a rotation.
    val mfaDialogState = rememberSaveable { mutableStateOf(false) }

    // Handle MFA dialog state
    if (mfaDialogState.value) {
        // Dismissing only clears the flag; the dialog disappears on the next recomposition because
        // this branch is no longer taken.
        ConfirmAlertDialog(
            title = stringResource(R.string.mfa_enrollment_title),
            message = stringResource(R.string.mfa_please_log_into_web_to_complete_setup),
            buttonLabel = stringResource(R.string.confirm_ok),
            onDismiss = { mfaDialogState.value = false }
        )
    }

    val notEnrolledAlertState = rememberSaveable { mutableStateOf(false) }

    // Handle account not found alert
    if (notEnrolledAlertState.value) {
        // Each action clears the flag before its call, so the prompt is gone whichever way the
        // user leaves it. Positive loads the SSO user and negative resets the SSO state.
        showConfirmationDialog(
            title = stringResource(R.string.social_login_account_not_found_alert_title),
            message = stringResource(R.string.social_login_account_not_found_alert_message),
            positiveText = stringResource(R.string.social_login_account_not_found_alert_positive_btn),
            negativeText = stringResource(R.string.social_login_account_not_found_alert_negative_btn),
            dismissAction = { notEnrolledAlertState.value = false },
            positiveAction = {
                notEnrolledAlertState.value = false
                viewModel.loadSsoUser()
            },
            negativeAction = {
                notEnrolledAlertState.value = false
                viewModel.resetSsoState()
            }
        )
    }

    // Collect sign-in events
    LaunchedEffect(true) {
        // The constant key starts this collector once when the screen enters composition and
        // cancels it when the screen leaves. filterIsInstance drops effects of other types, and
        // SignInEffect subtypes not matched below fall into the empty else.
        viewModel.effects.filterIsInstance<SignInViewModel.SignInEffect>().collect { effect: SignInViewModel.SignInEffect ->
            when (effect) {
                is SignInViewModel.SignInEffect.UnassignedSSoUser -> {
                    // uiState is the State holder, so this reads the state current when the effect
                    // arrives, not at launch. Example: with isAddAccount true the error message is
                    // shown even when allowSignup is true.
                    if (!uiState.value.isAddAccount && effect.allowSignup) {
                        notEnrolledAlertState.value = true
                    } else {
                        // account is not enrolled
                        context.showErrorMessage(
                            resources.getString(R.string.social_login_account_not_found_alert_title)
                        )
                    }
                }
                is SignInViewModel.SignInEffect.ShowMfaEnrollmentRequired -> {
                    // Setting the flag recomposes the screen, and the MFA dialog above is then
                    // composed.
                    mfaDialogState.value = true
                }
                else -> {}
            }
        }
    }

    // The toolbar's back action only calls onLoginExit; leaving the screen is up to the caller.
    Scaffold(
        modifier = modifier,
        topBar = {
            AuthenticationToolbar(
                title = stringResource(R.string.login_page_title),
                onBackNavigation = {
                    onLoginExit()
                }
            )
        },
        containerColor = androidx.compose.ui.graphics.Color.White
    ) { paddingValues ->
        // Content area: AndroidView for inflated login form
        AndroidView(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            factory = {
                // Bind the ViewModel to the binding
                bindLoginViews(
                    binding = binding,
                    viewModel = viewModel,
                    context = context,
                    resources = resources,
                    uiState = uiState.value,
                    isAddAccount = uiState.value.isAddAccount,
                    onEnvironmentChanged = onEnvironmentChanged,
                    resetFocus = resetFocus
                )
                bindFocusListeners(binding, autofillManager)
                binding.rootView
            },
            update = { _ ->
                // Update error messages based on validation state
                binding.loginUsernameLayout.error =
                    if (uiState.value.isUsernameValid) {
                        // The update block runs after the factory and again on recompositions that
                        // read uiState; null removes any error shown under the username field.
                        null
                    } else {
                        // An invalid username shows the blank_field text, for example after the
                        // view model marks an empty username invalid.
                        resources.getString(R.string.blank_field)
                    }
                binding.loginPasswordLayout.error =
                    if (uiState.value.isPasswordValid) {
                        null
                    } else {
                        resources.getString(R.string.blank_field)
                    }
            }
        )
    }
}

/**
 * Called only from the AndroidView factory, so each listener is attached once to the remembered
 * binding; the isAddAccount value is read at that moment.
 */
private fun bindLoginViews(
    binding: LoginViewBinding,
    viewModel: SignInViewModel,
    context: android.content.Context,
    resources: android.content.res.Resources,
    uiState: SignInViewModel.State,
    isAddAccount: Boolean,
    onEnvironmentChanged: (String) -> Unit,
    resetFocus: () -> Unit
) {
    // If adding an account, don't show signup link
    if (isAddAccount) {
        // The signup link and its title are hidden together, so no orphan heading remains when
        // adding an account.
        binding.signupLink.visibility = View.GONE
        binding.signupTitle.visibility = View.GONE
    }

    // Set up click listeners for buttons
    binding.loginStartButton.setOnClickListener {
        // The keyboard is hidden before the request, so it does not cover whatever the sign-in
        // result shows.
        resetFocus()
        // A null spinner selection is sent as an empty environment.
        viewModel.signIn(
            username = binding.loginUsername.text.toString(),
            password = binding.loginPassword.text.toString(),
            environment = binding.environmentSpinner.selectedItem?.toString() ?: ""
        )
    }

    // Social sign-in sends the same spinner environment as password sign-in, with an empty string
    // when nothing is selected.
    binding.googleLoginButton.setOnClickListener {
        resetFocus()
        viewModel.googleSignIn(binding.environmentSpinner.selectedItem?.toString() ?: "")
    }

    binding.appleLoginButton.setOnClickListener {
        resetFocus()
        viewModel.appleSignIn(binding.environmentSpinner.selectedItem?.toString() ?: "")
    }

    binding.forgotPasswordLink.setOnClickListener {
        // The current username text is passed as typed and may be empty.
        viewModel.openForgotPassword(binding.loginUsername.text.toString())
    }

    binding.privacyNoticeLink.setOnClickListener {
        viewModel.openPrivacyPolicy()
    }

    binding.doNotSellMyInfo.setOnClickListener {
        viewModel.openDoNotSellInfo()
    }

    binding.signupLink.setOnClickListener {
        resetFocus()
        viewModel.goToSignup()
    }

    // Set up field listeners to update ViewModel state
    binding.loginUsername.addTextChangedListener(object : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: android.text.Editable?) {
            // Every edit is pushed to the view model; a null Editable is sent as an empty string.
            viewModel.updateUsername(s?.toString() ?: "")
        }
    })

    binding.loginPassword.addTextChangedListener(object : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: android.text.Editable?) {
            viewModel.updatePassword(s?.toString() ?: "")
        }
    })

    // Editor action listener for submit
    binding.loginPassword.setOnEditorActionListener { _, actionId, event ->
        if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_GO ||
            (event?.action == android.view.KeyEvent.ACTION_DOWN &&
             event.keyCode == android.view.KeyEvent.KEYCODE_ENTER)
        ) {
            // Either the IME GO action or an Enter key-down submits the same request as the start
            // button. Requiring ACTION_DOWN keeps the matching key-up from submitting a second
            // time.
            resetFocus()
            viewModel.signIn(
                username = binding.loginUsername.text.toString(),
                password = binding.loginPassword.text.toString(),
                environment = binding.environmentSpinner.selectedItem?.toString() ?: ""
            )
            // Returning true consumes the action so the default editor handling does not also run.
            true
        } else {
            // Other actions are left to the default handling.
            false
        }
    }
}

private fun bindFocusListeners(binding: LoginViewBinding, autofillManager: AutofillHelper) {
    // Autofill is requested for the username only when both fields are empty. Example: with a
    // password already typed, focusing an empty username asks for nothing.
    binding.loginUsername.setOnFocusChangeListener { view, hasFocus ->
        if (hasFocus &&
            binding.loginPassword.text.isNullOrEmpty() &&
            binding.loginUsername.text.isNullOrEmpty()
        ) {
            autofillManager.requestAutofill(view)
        }
    }

    // The password field checks only its own text, so an empty password with a filled username
    // still requests autofill.
    binding.loginPassword.setOnFocusChangeListener { view, hasFocus ->
        if (hasFocus && binding.loginPassword.text.isNullOrEmpty()) {
            autofillManager.requestAutofill(view)
        }
    }
}
