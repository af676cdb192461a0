/*
 * Runs a multi-step sign-in screen: credentials entry, a choice of MFA factors, one-time code
 * entry and waiting on a push approval. Each step is one child of binding.viewAnimator, and the
 * child index equals the LoginScreen ordinal. Widget events become LoginAction values pushed into
 * the LoginViewModel's actions. The view model's state fields and one-shot LoginEvent values are
 * observed to render errors, loading, screen changes and factor buttons, and to call the host's
 * LoginListener. Every stream chain is passed to dw.a_2.a with disposables, and disposables.f()
 * runs in onDestroyView before the binding is cleared, so views may only be read between
 * onViewCreated and onDestroyView. While the fragment is resumed, an SMS retriever receiver
 * launches the consent flow on TOKEN_VERIFY, and its result fills in and submits the code.
 */
package com.melvevex.toolkit.login

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import android.widget.ViewAnimator

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import account.SignupCredentials
import account.SocialTokenParser
import animation.hideViews
import autofill.CtcAutofillManager
import com.melvevex.toolkit.R
import com.melvevex.toolkit.login.model.LoginAction
import com.melvevex.toolkit.login.model.LoginEvent
import com.melvevex.toolkit.login.model.MfaEnrollmentRequiredException
import com.melvevex.toolkit.login.social.SocialLoginResult
import com.melvevex.toolkit.login.social.SocialProvider
import com.google.android.gms.common.api.Status
import com.okta.authn.sdk.AuthenticationFailureException
import com.okta.authn.sdk.FactorValidationException
import com.okta.authn.sdk.InvalidTokenException
import com.okta.authn.sdk.resource.Factor
import com.okta.authn.sdk.resource.FactorProvider
import com.okta.authn.sdk.resource.FactorType
import com.okta.commons.http.HttpException
import com.okta.oidc.OktaIdToken
import com.okta.oidc.util.AuthorizationException
import com.okta.sdk.resource.ResourceException
import common.SnackbarHelper
import common.openWebPage
import config.RemoteParameters
import core.AppLoginManager
import core.BaseFragment
import customer.SignupCustomerInfoUseCase
import databinding.FragLoginBinding
import di.Injectable
import dialog.ActionDialogFragment
import extensions.hideKeyboard
import extensions.showKeyboard
import extensions.topOffsetIn
import fonts.Fonts
import navigation.LoginListener
import preferences.AppPreferences
import screens.LoginScreen
import usecase.AuthenticateAccountUseCase
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

class LoginFragmentLegacy : BaseFragment(R.layout.frag_login), Injectable, ActionDialogFragment.ActionListener {
    /**
     * Receives the raw spinner selection on every call to getSelectedEnvironment.
     */
    @Inject
    lateinit var appPreferences: AppPreferences

    /**
     * Supplies the forgot-password, privacy and do-not-sell URLs and the totp_digits JSON. A
     * missing URL makes the matching handleEvent branch throw IllegalArgumentException.
     */
    @Inject
    lateinit var remoteParameters: RemoteParameters

    /**
     * Handed to the view model and also used directly by startSocialLogin.
     */
    @Inject
    lateinit var appLoginManager: AppLoginManager

    /**
     * This and signupCustomerInfoUseCase are only passed to the LoginViewModel initializer.
     */
    @Inject
    lateinit var authenticateAccountUseCase: AuthenticateAccountUseCase

    @Inject
    lateinit var signupCustomerInfoUseCase: SignupCustomerInfoUseCase

    /**
     * Asked to autofill a field when the view model emits AutofillUsername or AutofillPassword.
     */
    @Inject
    lateinit var ctcAutofillManager: CtcAutofillManager

    /**
     * Assigned in onViewCreated, which runs before onResume registers smsReceiver, so the launcher
     * exists before the receiver can use it.
     */
    private lateinit var smsResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Holds the host activity only if it implements LoginListener, and is null otherwise. It is
     * cleared in onDetach, so navigation and success events are dropped whenever it is null.
     */
    private var listener: LoginListener? = null
    /**
     * Every chain built in observeEvents, observeState, bindViews and startSocialLogin is passed
     * to dw.a_2.a together with this field. disposables.f() is called in onDestroyView.
     */
    private val disposables = hv.a_2()
    /**
     * Non-null only from onViewCreated until onDestroyView. The binding getter force-unwraps it,
     * so any UI callback that runs outside that window throws.
     */
    private var _binding: FragLoginBinding? = null

    companion object

    /**
     * Injection runs first because the view model initializer and every callback read the injected
     * fields. The back callback is bound to this fragment's lifecycle and starts disabled.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        appComponent.inject(this)
        listener = context as? LoginListener
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    /**
     * The chains are handed to disposables.f() before _binding is nulled, because their callbacks
     * dereference binding.
     */
    override fun onDestroyView() {
        disposables.f()
        super.onDestroyView()
        _binding = null
    }

    /**
     * After this, the listener?.onNavigate and listener?.onLoginSuccess calls in handleEvent do
     * nothing.
     */
    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * When the fragment becomes visible and its arguments carry SignupCredentials under "signup",
     * those credentials are submitted as a login with no user input. Nothing here removes the
     * argument, so every later show submits it again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            arguments?.getParcelable<SignupCredentials>("signup")?.let {
                authViewModel.actions.accept(
                    LoginAction.LoginSubmitted(
                        it.username,
                        it.password,
                        it.environment
                    )
                )
            }
        }
    }

    override fun onPause() {
        // Pairs with the registration in onResume, so smsReceiver only acts while the fragment is
        // resumed.
        this.requireActivity().unregisterReceiver(this.smsReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The retriever broadcast comes from another process. It is therefore registered as
        // exported and restricted by the permission string, so only a sender holding that
        // permission can deliver it.
        val intentFilter = IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        ContextCompat.registerReceiver(
            this.requireContext(),
            this.smsReceiver,
            intentFilter,
            "com.google.android.gms.auth.api.phone.permission.SEND",
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is set first because every later step reads views through it.
        _binding = FragLoginBinding.bind(view)
        // The consent activity's result code and data go straight to handleSmsResult.
        smsResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleSmsResult(result.resultCode, result.data)
        }

        // Whenever insets reach the view animator, a value taken from them becomes the animator's
        // bottom margin. The layout params are reassigned so that the change is applied, and the
        // insets are returned unchanged.
        g6.a1_2.y0(binding.viewAnimator) { animatorView, insets ->
            val systemInsets = insets.f(g6.d2_2.p_2.i())
            val params = animatorView.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = systemInsets.d
            animatorView.layoutParams = params
            insets
        }

        // Uses the same pattern for the toolbar's top margin, but this listener returns g6.d2_2.b
        // instead of the insets it received.
        g6.a1_2.y0(binding.toolbar) { _, insets ->
            val topInsets = insets.f(g6.d2_2.p_2.i() or g6.d2_2.p_2.c())
            val params = binding.toolbar.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = topInsets.b
            binding.toolbar.layoutParams = params
            g6.d2_2.b
        }
        // Sets the credentials title before any state arrives. Its wording depends on whether the
        // host is LoginActivity.
        updateScreenTitle(LoginScreen.CREDENTIALS)

        // Sends the toolbar arrow through the activity's back dispatcher, so backPressCallback
        // gets it whenever that callback is enabled.
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }

        // The toolbar gets a primary-colour background inside LoginActivity and a transparent one
        // in any other host.
        binding.toolbar.background =
            if (isHostedInLoginActivity()) ContextCompat.getDrawable(
                requireContext(),
                R.color.primary
            ) else ContextCompat.getDrawable(
                requireContext(),
                android.R.color.transparent
            )

        // applyFonts styles the whole view tree first. The two input layouts then receive the
        // medium typeface explicitly, which overrides whatever applyFonts gave them.
        fontHelper.applyFonts(view)

        val mediumTypeface = fontHelper.typeface(Fonts.Weight.MEDIUM)

        binding.credentials.loginUsernameLayout.typeface = mediumTypeface
        binding.credentials.loginPasswordLayout.typeface = mediumTypeface

        // Observers are wired last, so the first emissions find the views already bound, styled
        // and laid out.
        observeEvents()
        observeState()
        bindViews()
    }

    override fun onDialogAction(
        tag: String,
        actionType: ActionDialogFragment.ActionType,
        editedText: String?,
        actionData: Parcelable?
    ) {
        // Only the "signup_new_user" dialog from the SocialAccountNotFound branch is handled. Any
        // other tag or action type is ignored.
        if (tag == "signup_new_user" && actionType == ActionDialogFragment.ActionType.POSITIVE) {
            authViewModel.actions.accept(LoginAction.SignupAccepted)
        } else if (tag == "signup_new_user" && actionType == ActionDialogFragment.ActionType.NEGATIVE) {
            authViewModel.actions.accept(LoginAction.SignupDeclined)
        }
    }

    private val binding get() = _binding!!

    /**
     * Built from the current binding on each access.
     */
    private val loginViews get() = run {
        arrayOf<View>(
            binding.toolbar,
            binding.credentials.loginUsername,
            binding.credentials.loginPassword,
            binding.credentials.environment,
            binding.credentials.loginStart,
            binding.tokenVerify.verifyCode,
            binding.tokenVerify.resendToken
        )
    }

    /**
     * The view model is scoped to this fragment, and the initializer runs only when it is first
     * created. That first access must come after onAttach has injected the fields the initializer
     * captures.
     */
    private val authViewModel: LoginViewModel by viewModels {
        viewModelFactory {
            initializer {
                LoginViewModel(
                    analytics,
                    appLoginManager,
                    authenticateAccountUseCase,
                    signupCustomerInfoUseCase
                )
            }
        }
    }

    /**
     * Lists the views animated on the credentials screen in slide-in order, and the position of
     * each view sets its start delay in slideViewsIn. The social buttons, environment spinner and
     * signup link are not listed, so they never slide.
     */
    private val credentialsViews get() = run {
        return@run arrayOf<View>(
            binding.credentials.loginUsernameLayout,
            binding.credentials.loginPasswordLayout,
            binding.credentials.forgotPassword
        ).plus(
            arrayOf<View>(
                binding.credentials.loginStart,
                binding.credentials.privacyNoticeLink,
                binding.credentials.doNotSellMyInfo,
            )
        )
    }

    /**
     * These views are hidden before a forward transition to MFA_OPTIONS and slid in once the
     * animator's in-animation ends.
     */
    private val mfaOptionsViews get() = run {
        return@run arrayOf<View>(
            binding.mfaOptions.screenDescriptionTitle,
            binding.mfaOptions.screenDescription,
            binding.mfaOptions.buttonLayout
        )
    }

    /**
     * screenDescriptionTitle is left out because renderTokenFactors hides it, so the animation
     * never makes it visible again.
     */
    private val multipleFactorsViews get() = run {
        return@run arrayOf<View>(
            binding.multipleFactors.screenDescription,
            binding.multipleFactors.buttonLayout
        )
    }

    /**
     * Typed as TextView, but every use widens it to Array<out View>.
     */
    private val pushVerifyViews get() = run {
        arrayOf<TextView>(
            binding.pushVerify.screenDescriptionTitle,
            binding.pushVerify.screenDescription,
            binding.pushVerify.waiting,
            binding.pushVerify.cancelPush
        )
    }

    /**
     * Reads the view model's current state, so the resend button joins the animated set only while
     * resendVisible is true. When it is false, transitions neither hide nor slide the resend
     * button, and its visibility is left to observeState.
     */
    private fun getTokenVerifyViews(): Array<View> {
        if (authViewModel.state.o().resendVisible) {
            return arrayOf(
                binding.tokenVerify.verifyTokenScreenDescriptionTitle,
                binding.tokenVerify.verifyTokenScreenDescription,
                binding.tokenVerify.tokenLayout,
                binding.tokenVerify.verifyCode,
                binding.tokenVerify.resendToken
            )
        }

        return arrayOf(
            binding.tokenVerify.verifyTokenScreenDescriptionTitle,
            binding.tokenVerify.verifyTokenScreenDescription,
            binding.tokenVerify.tokenLayout,
            binding.tokenVerify.verifyCode
        )
    }

    private fun getPasswordText() = binding.credentials.loginPassword.text.toString()

    private fun getUsernameText() = binding.credentials.loginUsername.text.toString()

    /**
     * Used by the keyboard and button submit paths. handleSmsResult passes the parsed code itself
     * rather than reading this field.
     */
    private fun getOtpText() = binding.tokenVerify.verificationToken.text.toString()

    /**
     * Returns the selected environment, where "Public" maps to an empty string.
     * The raw selection is stored in the preferences.
     */
    private fun getSelectedEnvironment(): String {
        // A null or non-String selection becomes the same empty environment that "Public" yields.
        val selectedEnvironment = binding.credentials.environment.selectedItem as? String ?: ""
        val environment = if (selectedEnvironment != "Public") selectedEnvironment else ""
        // The selection is saved on every call, and most click and submit lambdas call this, so
        // the stored value follows the spinner at each action.
        appPreferences.saveEnvironment(selectedEnvironment)
        return environment
    }

    private fun isHostedInLoginActivity() = this.activity is LoginActivity

    /**
     * Any failure to read key as an int, such as a missing key or a non-numeric value, yields 6.
     * For example, {"sms":8} with the key "call" gives 6.
     */
    private fun getIntOrDefault(environmentConfig: JSONObject, key: String): Int {
        return try {
            environmentConfig.getInt(key)
        } catch (e: Throwable) {
            6
        }
    }

    /**
     * Returns the first run of 6 to 10 consecutive digits. "Code 12345678 expires" gives
     * "12345678". A run of only 5 digits gives null. A 12-digit run gives its first 10 digits,
     * because the quantifier is greedy but capped at 10.
     */
    private fun extractOtpFromMessage(message: String): String? {
        val pattern = Pattern.compile("(\\d{6,10})")
        val matcher = pattern.matcher(message)
        if (matcher.find()) {
            return matcher.group(0)
        }
        return null
    }

    /**
     * Parses totp_digits as a JSON object keyed by the lowercased environment, uses "prod" when
     * the environment is empty (which includes Public), and then reads factorType inside that
     * object. With environment "QA" and {"qa":{"sms":8}}, "sms" gives 8 and "okta" gives 6. A null
     * parameter or a missing environment object also returns 6.
     */
    private fun getTotpDigits(factorType: String): Int {
        return try {
            val totpNumberObject = remoteParameters.getString("totp_digits")!!
            val environmentConfig = if (
                getSelectedEnvironment().lowercase(Locale.ROOT)
                    .isNotEmpty()
            ) JSONObject(totpNumberObject).getJSONObject(
                getSelectedEnvironment().lowercase(Locale.ROOT)
            )
            else JSONObject(totpNumberObject).getJSONObject("prod")

            getIntOrDefault(environmentConfig, factorType)
        } catch (e: NullPointerException) {
            6
        } catch (e: JSONException) {
            6
        }
    }

    private fun observeEvents() {
        // handleEvent receives each LoginEvent from authViewModel.events.
        authViewModel.events
            .L0 { handleEvent(it) }
            .also { dw.a_2.a(it, disposables) }
    }

    /**
     * Several branches call requireActivity or requireContext, so events must arrive while the
     * fragment is attached. Otherwise those calls throw.
     */
    private fun handleEvent(viewEvent: LoginEvent) {
        when (viewEvent) {
            is LoginEvent.AutofillPassword -> autofillView(binding.credentials.loginPassword)
            is LoginEvent.AutofillUsername -> autofillView(binding.credentials.loginUsername)
            is LoginEvent.CallInitiated -> {
                val message = getString(R.string.call_initiated_success)
                SnackbarHelper.show(requireActivity(), message, SnackbarHelper.Style.SUCCESS, R.id.landing_content)
            }

            is LoginEvent.CollectAdditionalDetails -> {
                // Navigation goes through the host with a destination key, and nothing happens
                // when there is no listener.
                listener?.onNavigate(viewEvent.data, "collect_additional_details")
            }

            is LoginEvent.ShowSignup -> {
                listener?.onNavigate(viewEvent.data, "signup")
            }

            is LoginEvent.EmailCodeResent -> {
                val message = getString(R.string.resend_email_code_success)
                SnackbarHelper.show(requireActivity(), message, SnackbarHelper.Style.SUCCESS, R.id.landing_content)
            }

            is LoginEvent.LoginSucceeded -> {
                listener?.onLoginSuccess(viewEvent.result)
            }

            is LoginEvent.OpenForgotPassword -> {
                val forgotPasswordUrl = remoteParameters.getString("forgot_password_url")
                    ?: throw IllegalArgumentException("Required value was null.")
                // The username is percent-encoded before it is appended. The URL gets "&username="
                // if it already has a query and "?username=" if not, so "a b" becomes
                // username=a%20b after either separator.
                val username = Uri.encode(viewEvent.username)
                val urlWithUsername =
                    if (forgotPasswordUrl.contains("?")) "$forgotPasswordUrl&username=$username"
                    else "$forgotPasswordUrl?username=$username"
                requireActivity().openWebPage(urlWithUsername, R.string.forgot_password_title)
            }

            is LoginEvent.OpenPrivacyPolicy -> {
                val activity = requireActivity()
                val privacyPolicyUrl = remoteParameters.getString("privacy_policy_url")
                    ?: throw IllegalArgumentException("Required value was null.")
                activity.openWebPage(privacyPolicyUrl, R.string.privacy_policy_title)
            }

            is LoginEvent.PushRejected -> {
                showErrorSnackbar(requireContext().getString(R.string.mfa_push_reject))
            }

            is LoginEvent.PushTimedOut -> {
                showErrorSnackbar(requireContext().getString(R.string.mfa_time_out))
            }

            is LoginEvent.SmsResent -> {
                val message = getString(R.string.resend_sms_success)
                SnackbarHelper.show(requireActivity(), message, SnackbarHelper.Style.SUCCESS, R.id.landing_content)
                um.a_2.a(requireContext()).v(null)
            }

            is LoginEvent.OpenDoNotSell -> {
                val activity = requireActivity()
                val doNotSellInfoUrl = remoteParameters.getString("do_not_sell_info_url")
                    ?: throw IllegalArgumentException("Required value was null.")
                activity.openWebPage(doNotSellInfoUrl, R.string.do_not_sell_my_info_title)
            }

            is LoginEvent.Error -> {
                // Error types are checked in order and the first match wins. HttpException and
                // UnknownHostException share the no-connection message.
                when (val error = viewEvent.error) {
                    is AuthenticationFailureException -> showErrorSnackbar(requireContext().getString(R.string.invalid_login_credentials))
                    is HttpException, is UnknownHostException -> showErrorSnackbar(requireContext().getString(R.string.no_internet_connection_message))
                    is FactorValidationException -> showErrorSnackbar(requireContext().getString(R.string.invalid_login_code))
                    is InvalidTokenException -> showErrorSnackbar(requireContext().getString(R.string.invalid_token_timeout))
                    is ResourceException -> {
                        // Only the four listed codes get their own messages, and any other code
                        // falls back to the generic one.
                        val mappedError =
                            when (error.code) {
                                "E0000069" -> R.string.locked_out
                                "E0000082" -> R.string.totp_already_used_error
                                "E0000109" -> R.string.resend_sms_error
                                "E0000133" -> R.string.redial_call_error
                                else -> R.string.error_generic
                            }
                        showErrorSnackbar(getString(mappedError))
                    }

                    is MfaEnrollmentRequiredException -> {
                        // Unlike the other error branches, this one does not go through
                        // showErrorSnackbar, so an open secret-challenge dialog stays open.
                        showMfaEnrollmentDialog()
                    }

                    else -> showErrorSnackbar(requireContext().getString(R.string.error_generic))
                }
            }

            is LoginEvent.ShowSecretChallenge -> {
                // challengeNumber is formatted into the string resource, and the result is then
                // parsed as HTML in legacy mode, so markup in the resource is rendered.
                val formattedMessage = HtmlCompat.fromHtml(
                    getString(
                        R.string.mfa_secret_challenge_message,
                        viewEvent.challengeNumber
                    ), HtmlCompat.FROM_HTML_MODE_LEGACY
                )

                val secretDialog = ActionDialogFragment.Builder()
                    .cancelable(false)
                    .positiveButton(R.string.got_it)
                    .title(R.string.mfa_options_screen_description_title)
                    .message(formattedMessage)

                // This tag must match the one showErrorSnackbar looks up. Dismissing the dialog
                // sends SecretChallengeDismissed to the view model. The dialog exists only once the
                // show transaction has run, and the fragment still hears of its dismissal.
                val secretDialogFragment = secretDialog.build("mfa_secret_challenge")
                secretDialogFragment.show(parentFragmentManager, "mfa_secret_challenge")
                parentFragmentManager.executePendingTransactions()
                secretDialogFragment.dialog?.setOnDismissListener {
                    secretDialogFragment.onDismiss(it)
                    onMfaSecretDismissed(it)
                }
            }

            is LoginEvent.SocialProvisionFailed -> {
                // A user-cancelled authorization flow shows nothing, while every other
                // provisioning failure shows the error snackbar.
                if (viewEvent.exception != AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW) {
                    SnackbarHelper.showMessage(
                        requireActivity(),
                        R.string.social_account_provision_error,
                        SnackbarHelper.Style.ERROR
                    )
                }
            }

            is LoginEvent.SocialAccountNotFound -> {
                // Only Google gets a dialog, and every other provider gets an error snackbar with
                // the not-found title.
                if (viewEvent.provider == SocialProvider.GOOGLE) {
                    val positiveDialog = ActionDialogFragment.Builder()
                    positiveDialog.cancelable(false)

                    // Inside LoginActivity, where signup is hidden, the dialog only informs the
                    // user and has just a negative button. Elsewhere it offers both buttons, and
                    // onDialogAction maps them to SignupAccepted and SignupDeclined.
                    if (isHostedInLoginActivity()) {
                        positiveDialog.title(R.string.error)
                        positiveDialog.messageRes(R.string.social_login_account_not_found_alert_title)
                        positiveDialog.negativeButton(R.string.ok)
                    } else {
                        positiveDialog.positiveButton(R.string.social_login_account_not_found_alert_positive_btn)
                        positiveDialog.negativeButton(R.string.social_login_account_not_found_alert_negative_btn)
                        positiveDialog.title(R.string.social_login_account_not_found_alert_title)
                        positiveDialog.messageRes(R.string.social_login_account_not_found_alert_message)
                    }

                    // Shown with this fragment and the tag that onDialogAction checks.
                    positiveDialog.show(this, "signup_new_user")
                } else
                    SnackbarHelper.showMessage(
                        requireActivity(),
                        R.string.social_login_account_not_found_alert_title,
                        SnackbarHelper.Style.ERROR
                    )
            }

            is LoginEvent.StartSocialLogin -> {
                // StartSocialLogin events are the only path that reaches startSocialLogin.
                startSocialLogin(viewEvent.provider, viewEvent.environment)
            }

            LoginEvent.SocialLoginError -> {
                SnackbarHelper.showMessage(requireActivity(), R.string.social_account_login_error, SnackbarHelper.Style.ERROR)
            }
        }
    }

    private fun observeState() {
        // Each chain selects one field of the view model's state and updates only the widgets that
        // depend on it.
        authViewModel.states
            .j0 { it.usernameValid }
            .B()
            .L0 { isValid ->
                showUsernameError(if (isValid) null else getString(R.string.blank_field))
            }
            .also { dw.a_2.a(it, disposables) }

        authViewModel.states
            .j0 { it.passwordValid }
            .B()
            .L0 { isValid ->
                showPasswordError(if (isValid) null else getString(R.string.blank_field))
            }
            .also { dw.a_2.a(it, disposables) }

        // While loading, every view in loginViews is disabled together and the progress indicator
        // is shown. All of them are re-enabled once loading ends.
        authViewModel.states
            .j0 { it.loading }
            .B()
            .L0 { isLoading ->
                for (view in loginViews) {
                    view.isEnabled = !isLoading
                }
                binding.progress.visibility = when (isLoading) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
            }
            .also { dw.a_2.a(it, disposables) }

        // Screen emissions drive the animator. onScreenChanged also runs its per-screen cleanup on
        // every emission, not only on actual changes.
        authViewModel.state.q()
            .j0 { it.screen }
            .B()
            .L0 { onScreenChanged(it) }
            .also { dw.a_2.a(it, disposables) }

        // A new factor list rebuilds the option buttons from scratch.
        authViewModel.state.q()
            .j0 { it.factors }
            .B()
            .L0 { handleFactorsList(it) }
            .also { dw.a_2.a(it, disposables) }

        authViewModel.state.q()
            .j0 { it.resendVisible }
            .B()
            .L0 { isVisible ->
                binding.tokenVerify.resendToken.visibility = when (isVisible) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
            }
            .also { dw.a_2.a(it, disposables) }

        authViewModel.states
            .j0 { it.codeValid }
            .B()
            .L0 { isValid ->
                showCodeError(if (isValid) null else getString(R.string.blank_code_field))
            }
            .also { dw.a_2.a(it, disposables) }

        // Only non-null selections reach renderFactorScreen, so clearing the selection leaves the
        // last rendered texts in place.
        authViewModel.states
            .Q { it.selectedFactor != null }
            .j0 { it.selectedFactor!! }
            .B()
            .L0 { renderFactorScreen(it) }
            .also { dw.a_2.a(it, disposables) }
    }

    /**
     * Every chain ends in authViewModel.actions, so widgets reach the view model only as
     * LoginAction values. Each click chain uses the same 500 ms argument to U0.
     */
    private fun bindViews() {
        val credentials = binding.credentials

        gt.d_2.a(credentials.loginStart)
            .U0(500L, TimeUnit.MILLISECONDS)
            .j0 {
                // The environment, username and password are read when the click arrives, not when
                // the chain is built.
                val environment = getSelectedEnvironment()
                val username = getUsernameText()
                val password = getPasswordText()
                LoginAction.LoginSubmitted(username, password, environment)
            }
            .L0(authViewModel.actions)
            .also { dw.a_2.a(it, disposables) }

        // The Google and Apple buttons differ only in provider. The view model's response comes
        // back as a StartSocialLogin event.
        gt.d_2.a(credentials.googleLogin)
            .U0(500L, TimeUnit.MILLISECONDS)
            .j0 { LoginAction.SocialLoginClicked(SocialProvider.GOOGLE, getSelectedEnvironment()) }
            .L0(authViewModel.actions)
            .also { dw.a_2.a(it, disposables) }

        gt.d_2.a(credentials.appleLogin)
            .U0(500L, TimeUnit.MILLISECONDS)
            .j0 { LoginAction.SocialLoginClicked(SocialProvider.APPLE, getSelectedEnvironment()) }
            .L0(authViewModel.actions)
            .also { dw.a_2.a(it, disposables) }

        // Edits are sent as UsernameChanged carrying the field's text as a String.
        ht.a_2.c(credentials.loginUsername)
            .j0 { it.toString() }
            .B()
            .G0(1L)
            .j0 { LoginAction.UsernameChanged(it) }
            .L0(authViewModel.actions)
            .also { dw.a_2.a(it, disposables) }

        // The filter passes only when the username field gains focus while both fields are empty.
        gt.d_2.b(credentials.loginUsername)
            .Q { hasFocus ->
                hasFocus && credentials.loginPassword.text.isNullOrEmpty() &&
                    credentials.loginUsername.text.isNullOrEmpty()
            }
            .B()
            .U0(500L, TimeUnit.MILLISECONDS)
            .j0 { LoginAction.UsernameFocused }
            .L0(authViewModel.actions)
            .also { dw.a_2.a(it, disposables) }

        ht.a_2.c(credentials.loginPassword)
            .j0 { it.toString() }
            .B()
            .G0(1L)
            .j0 { LoginAction.PasswordChanged(it) }
            .L0(authViewModel.actions)
            .also { dw.a_2.a(it, disposables) }

        // Passes when event.a() equals IME_ACTION_GO or event.b() is an Enter key-down. It then
        // submits the same LoginSubmitted as the start button.
        ht.a_2.b(credentials.loginPassword)
            .Q { event ->
                event.a() == EditorInfo.IME_ACTION_GO ||
                    (event.b()?.action == KeyEvent.ACTION_DOWN && event.b()?.keyCode == KeyEvent.KEYCODE_ENTER)
            }
            .U0(500L, TimeUnit.MILLISECONDS)
            .j0 {
                val environment = getSelectedEnvironment()
                val username = getUsernameText()
                val password = getPasswordText()
                LoginAction.LoginSubmitted(username, password, environment)
            }
            .L0(authViewModel.actions)
            .also { dw.a_2.a(it, disposables) }

        // Fires PasswordFocused whenever the password field gains focus while it is empty,
        // whatever the username holds.
        gt.d_2.b(credentials.loginPassword)
            .Q { hasFocus -> hasFocus && credentials.loginPassword.text.isNullOrEmpty() }
            .B()
            .U0(500L, TimeUnit.MILLISECONDS)
            .j0 { LoginAction.PasswordFocused }
            .L0(authViewModel.actions)
            .also { dw.a_2.a(it, disposables) }

        gt.d_2.a(credentials.forgotPassword)
            .U0(500L, TimeUnit.MILLISECONDS)
            .j0 { LoginAction.ForgotPasswordClicked(getUsernameText()) }
            .L0(authViewModel.actions)
            .also { dw.a_2.a(it, disposables) }

        gt.d_2.a(credentials.privacyNoticeLink)
            .U0(500L, TimeUnit.MILLISECONDS)
            .j0 { LoginAction.PrivacyNoticeClicked }
            .L0(authViewModel.actions)
            .also { dw.a_2.a(it, disposables) }

        gt.d_2.a(credentials.doNotSellMyInfo)
            .U0(500L, TimeUnit.MILLISECONDS)
            .j0 { LoginAction.DoNotSellClicked }
            .L0(authViewModel.actions)
            .also { dw.a_2.a(it, disposables) }

        gt.d_2.a(credentials.signupLink)
            .U0(500L, TimeUnit.MILLISECONDS)
            .j0 { LoginAction.SignupClicked }
            .L0(authViewModel.actions)
            .also { dw.a_2.a(it, disposables) }

        // Inside LoginActivity the signup prompt is hidden, which matches the informational
        // social-not-found dialog used there.
        if (isHostedInLoginActivity()) {
            credentials.signupLink.visibility = View.GONE
            credentials.signupTitle.visibility = View.GONE
        }

        val tokenVerify = binding.tokenVerify

        ht.a_2.c(tokenVerify.verificationToken)
            .j0 { it.toString() }
            .B()
            .G0(1L)
            .j0 { LoginAction.CodeChanged(it) }
            .L0(authViewModel.actions)
            .also { dw.a_2.a(it, disposables) }

        // IME_ACTION_DONE or an Enter key-down submits the code. The keyboard is hidden before the
        // action is emitted.
        ht.a_2.b(tokenVerify.verificationToken)
            .Q { event ->
                event.a() == EditorInfo.IME_ACTION_DONE ||
                    (event.b()?.action == KeyEvent.ACTION_DOWN && event.b()?.keyCode == KeyEvent.KEYCODE_ENTER)
            }
            .U0(500L, TimeUnit.MILLISECONDS)
            .j0 {
                binding.viewAnimator.hideKeyboard(0)
                // The username comes from the credentials screen, which keeps its text while the
                // code screen is shown.
                LoginAction.CodeSubmitted(getSelectedEnvironment(), getUsernameText(), getOtpText())
            }
            .L0(authViewModel.actions)
            .also { dw.a_2.a(it, disposables) }

        gt.d_2.a(tokenVerify.verifyCode)
            .U0(500L, TimeUnit.MILLISECONDS)
            .j0 {
                binding.viewAnimator.hideKeyboard(0)
                LoginAction.CodeSubmitted(getSelectedEnvironment(), getUsernameText(), getOtpText())
            }
            .L0(authViewModel.actions)
            .also { dw.a_2.a(it, disposables) }

        // Resending needs only the username and environment, both read at click time.
        gt.d_2.a(tokenVerify.resendToken)
            .U0(500L, TimeUnit.MILLISECONDS)
            .j0 {
                val environment = getSelectedEnvironment()
                val username = getUsernameText()
                LoginAction.ResendCodeClicked(username, environment)
            }
            .L0(authViewModel.actions)
            .also { dw.a_2.a(it, disposables) }

        // Cancelling push sends the same BackClicked as the back key, so the view model decides
        // which screen comes next.
        gt.d_2.a(binding.pushVerify.cancelPush)
            .U0(500L, TimeUnit.MILLISECONDS)
            .j0 { LoginAction.BackClicked }
            .L0(authViewModel.actions)
            .also { dw.a_2.a(it, disposables) }
    }

    /**
     * Shows the two-factor option buttons when push is among exactly two factors,
     * otherwise the grouped factor list.
     */
    private fun handleFactorsList(factors: List<Factor>) {
        // For example, [PUSH, SMS] goes to renderFactorButtons, while [PUSH, SMS, EMAIL] or [SMS,
        // CALL] goes to renderTokenFactors.
        if (factors.size == 2 && factors.any { it.type == FactorType.PUSH }) {
            renderFactorButtons(factors)
        } else {
            renderTokenFactors(factors)
        }
    }

    private fun onScreenChanged(screen: LoginScreen) {
        // The transition, title, back-callback state and keyboard hiding happen only when the
        // displayed child actually changes.
        if (!binding.viewAnimator.isDisplayedScreen(screen)) {
            updateScreenTransition(binding.viewAnimator, screen)
            updateScreenTitle(screen)
            // Read after updateScreenTransition has set displayedChild, so it reflects the new
            // screen. Back is intercepted only away from CREDENTIALS.
            backPressCallback.isEnabled = !binding.viewAnimator.isDisplayedScreen(LoginScreen.CREDENTIALS)
            binding.viewAnimator.hideKeyboard(0)
        }
        when (screen) {
            LoginScreen.CREDENTIALS,
            LoginScreen.MFA_OPTIONS,
            LoginScreen.MULTIPLE_MFA_FACTORS -> {
                // Leaving the code screens discards any typed code and stops the push blinking.
                binding.tokenVerify.verificationToken.text?.clear()
                binding.pushVerify.waiting.clearAnimation()
            }

            LoginScreen.TOKEN_VERIFY -> {
                binding.pushVerify.waiting.clearAnimation()
                // For SMS the keyboard is not opened here. handleSmsResult opens it when the
                // consent result does not lead to an automatic fill.
                if (authViewModel.state.o().selectedFactor?.type != FactorType.SMS) {
                    binding.tokenVerify.verificationToken.showKeyboard()
                }
            }

            LoginScreen.PUSH_VERIFY -> {
                // The waiting indicator fades over 1000 ms each way and repeats until another
                // screen clears its animation.
                startBlinking(binding.pushVerify.waiting, 1000L)
            }

            else -> binding.pushVerify.waiting.clearAnimation()
        }
    }

    /**
     * Valid only while the animator's children are in LoginScreen order. An index past the enum's
     * size throws.
     */
    private fun ViewAnimator.getScreenForAnimator() = LoginScreen.entries[displayedChild]

    /**
     * The check compares the child index with the enum ordinal, which is the invariant every
     * screen method here depends on.
     */
    private fun ViewAnimator.isDisplayedScreen(screen: LoginScreen) = displayedChild == screen.ordinal

    /**
     * The code screens read the selected factor at the moment this runs, so the email title
     * appears only if EMAIL is already selected by then.
     */
    private fun updateScreenTitle(screen: LoginScreen) {
        when (screen) {
            LoginScreen.CREDENTIALS -> {
                if (isHostedInLoginActivity())
                    binding.title.text = getString(R.string.add_account_title)
                else
                    binding.title.text = getString(R.string.login_page_title)
            }

            else -> {
                if (authViewModel.state.o()
                        .selectedFactor?.type == FactorType.EMAIL
                ) binding.title.text = getString(R.string.mfa_token_email_title)
                else binding.title.text = getString(R.string.mfa_screen_title)
            }
        }
    }

    /**
     * All animations and listeners are set before displayedChild changes, because that assignment
     * plays them. The outgoing screen is read from displayedChild before the change. Incoming
     * views slide in when the in-animation ends, and outgoing views slide out when the
     * out-animation starts.
     */
    private fun updateScreenTransition(animator: ViewAnimator, screen: LoginScreen) {
        val slideOut = AnimationUtils.loadAnimation(animator.context, R.anim.slide_out_to_left)
        val delayedSlideOut =
            AnimationUtils.loadAnimation(animator.context, R.anim.slide_out_to_left_delayed)
        val delayedRevSlideOut =
            AnimationUtils.loadAnimation(animator.context, R.anim.slide_out_to_right_delayed)
        // The screen width in pixels is the slide distance for every view, in both directions.
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        when (screen) {
            // Runs only when leaving a later screen. The credentials views are not hidden first
            // because slideViewsIn moves them off-screen itself.
            LoginScreen.CREDENTIALS -> if (animator.displayedChild > LoginScreen.CREDENTIALS.ordinal) {
                slideOut.setAnimationListener(object : SimpleAnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        slideViewsIn(credentialsViews, displayMetrics)
                    }
                })
                val oldScreen = animator.getScreenForAnimator()
                delayedRevSlideOut.setAnimationListener(object : SimpleAnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        slideViewsOut(viewsForScreen(oldScreen), displayMetrics)
                    }
                })
                animator.inAnimation = slideOut
                animator.outAnimation = delayedRevSlideOut
            }

            LoginScreen.MFA_OPTIONS -> {
                slideOut.setAnimationListener(object : SimpleAnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        slideViewsIn(mfaOptionsViews, displayMetrics)
                    }
                })
                val oldScreen = animator.getScreenForAnimator()
                // Coming from credentials, the options views are hidden and the delayed forward
                // out-animation is used. Coming back from PUSH_VERIFY or TOKEN_VERIFY, the options
                // views are not hidden and the delayed reverse animation is used.
                if (!animator.isDisplayedScreen(LoginScreen.PUSH_VERIFY) &&
                    !animator.isDisplayedScreen(LoginScreen.TOKEN_VERIFY)
                ) {
                    hideViews(*mfaOptionsViews)
                    delayedSlideOut.setAnimationListener(object : SimpleAnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                            slideViewsOut(viewsForScreen(oldScreen), displayMetrics)
                        }
                    })
                    animator.outAnimation = delayedSlideOut
                } else {
                    delayedRevSlideOut.setAnimationListener(object : SimpleAnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                            slideViewsOut(viewsForScreen(oldScreen), displayMetrics)
                        }
                    })
                    animator.outAnimation = delayedRevSlideOut
                }

                animator.inAnimation = slideOut
            }

            LoginScreen.MULTIPLE_MFA_FACTORS -> {
                slideOut.setAnimationListener(object : SimpleAnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        slideViewsIn(multipleFactorsViews, displayMetrics)
                    }
                })
                // Among the five screens, the only one that can pass this check is CREDENTIALS, so
                // credentialsViews are slid out directly instead of going through viewsForScreen.
                if (!animator.isDisplayedScreen(LoginScreen.PUSH_VERIFY) &&
                    !animator.isDisplayedScreen(LoginScreen.TOKEN_VERIFY) &&
                    !animator.isDisplayedScreen(LoginScreen.MFA_OPTIONS)
                ) {
                    hideViews(*multipleFactorsViews)
                    delayedSlideOut.setAnimationListener(object : SimpleAnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                            slideViewsOut(credentialsViews, displayMetrics)
                        }
                    })
                    animator.outAnimation = delayedSlideOut
                } else {
                    val oldScreen = animator.getScreenForAnimator()
                    delayedRevSlideOut.setAnimationListener(object : SimpleAnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                            slideViewsOut(viewsForScreen(oldScreen), displayMetrics)
                        }
                    })
                    animator.outAnimation = delayedRevSlideOut
                }

                animator.inAnimation = slideOut
            }

            LoginScreen.TOKEN_VERIFY -> {
                // Hidden using the current resend state. The listener below reads
                // getTokenVerifyViews again at the end of the animation, so a resendVisible change
                // in between alters which views slide in.
                hideViews(*getTokenVerifyViews())
                val oldScreen = animator.getScreenForAnimator()
                delayedSlideOut.setAnimationListener(object : SimpleAnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        slideViewsOut(viewsForScreen(oldScreen), displayMetrics)
                    }
                })
                slideOut.setAnimationListener(object : SimpleAnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        slideViewsIn(getTokenVerifyViews(), displayMetrics)
                    }
                })
                animator.inAnimation = slideOut
                animator.outAnimation = delayedSlideOut
            }

            LoginScreen.PUSH_VERIFY -> {
                hideViews(*pushVerifyViews)
                val oldScreen = animator.getScreenForAnimator()
                delayedSlideOut.setAnimationListener(object : SimpleAnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        slideViewsOut(viewsForScreen(oldScreen), displayMetrics)
                    }
                })
                slideOut.setAnimationListener(object : SimpleAnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        slideViewsIn(pushVerifyViews, displayMetrics)
                    }
                })
                animator.inAnimation = slideOut
                animator.outAnimation = delayedSlideOut
            }
        }
        // Setting the child plays the configured in and out animations, so everything above must
        // be in place first.
        animator.displayedChild = screen.ordinal
    }

    /**
     * Returns the views that make up the given screen.
     */
    private fun viewsForScreen(screen: LoginScreen): Array<out View> = when (screen) {
        LoginScreen.CREDENTIALS -> credentialsViews
        LoginScreen.MFA_OPTIONS -> mfaOptionsViews
        LoginScreen.MULTIPLE_MFA_FACTORS -> multipleFactorsViews
        LoginScreen.TOKEN_VERIFY -> getTokenVerifyViews()
        LoginScreen.PUSH_VERIFY -> pushVerifyViews
    }

    /**
     * Slides the given views in from the right edge of the screen.
     */
    private fun slideViewsIn(views: Array<out View>, metrics: DisplayMetrics) {
        views.forEachIndexed { index, view ->
            view.translationX = metrics.widthPixels.toFloat()
            view.visibility = View.VISIBLE
            // The delay grows by 50 ms per position, so the fourth view starts after 150 ms.
            view.animate().translationX(0f).setStartDelay(index * 50L).start()
        }
    }

    /**
     * Slides the given views out past the left edge of the screen.
     */
    private fun slideViewsOut(views: Array<out View>, metrics: DisplayMetrics) {
        // The views keep their off-screen offset afterwards. slideViewsIn resets translationX when
        // they return.
        views.forEach { view ->
            view.animate().translationX(-metrics.widthPixels.toFloat()).start()
        }
    }

    /**
     * Lowercases the environment, asks for a fresh login prompt, and turns the outcome into one
     * LoginAction. Existing users log in and new users are provisioned with their email. A null
     * parsed account sends nothing. Non-success results, and errors of any type, send
     * SocialLoginFailed, with errors that are not AuthorizationException reported as OTHER. The
     * chain is passed to dw.a_2.a with disposables.
     */
    private fun startSocialLogin(providerType: SocialProvider, environment: String): hv.b_2 {
        return appLoginManager.socialLogin(
            requireActivity(),
            environment.lowercase(Locale.ROOT),
            providerType,
            mapOf("prompt" to "login")
        )
            .Q0(ew.a_2.c())
            .s0(ew.a_2.c())
            .M0(
                { result ->
                    if (result is SocialLoginResult.Success) {
                        val account = SocialTokenParser.parse(result.tokens, providerType.providerKey)
                        if (account != null) {
                            if (account.existingUser) {
                                result.tokens.accessToken
                                val oktaIdToken = OktaIdToken.parseIdToken(result.tokens.idToken ?: "")
                                // When the parsed token gives no preferred_username claim, the
                                // fixed name social_login_user is sent instead.
                                val userName = oktaIdToken?.claims?.preferred_username
                                    ?: "social_login_user"
                                authViewModel.actions
                                    .accept(
                                        LoginAction.SocialLogin(
                                            environment,
                                            userName,
                                            result.tokens
                                        )
                                    )
                            } else {
                                authViewModel.actions
                                    .accept(
                                        LoginAction.SocialProvision(
                                            account.email ?: "",
                                            result.tokens
                                        )
                                    )
                            }
                        }
                    } else {
                        authViewModel.actions
                            .accept(
                                LoginAction.SocialLoginFailed(
                                    AuthorizationException.AuthorizationRequestErrors.OTHER
                                )
                            )
                    }
                }
            ) { error ->
                val ex = error as? AuthorizationException
                    ?: AuthorizationException.AuthorizationRequestErrors.OTHER
                authViewModel.actions
                    .accept(LoginAction.SocialLoginFailed(ex))
            }
            .let { dw.a_2.a(it, disposables) }
    }

    /**
     * Renders the MFA Factor screen for the given Factor instance.
     *
     * @param selectedFactor The factor instance for which the screen should be rendered.
     */
    private fun renderFactorScreen(selectedFactor: Factor) {
        // Only writes texts and length limits. Switching screens happens separately in
        // onScreenChanged. Each code factor caps the code field at getTotpDigits for its own key,
        // and EMAIL reuses the "sms" key. A TOTP factor from any provider other than Google or
        // Okta leaves the previous texts unchanged.
        when (selectedFactor.type) {
            FactorType.SMS -> {
                binding.tokenVerify.verificationToken.setMaxTextLength(getTotpDigits("sms"))
                binding.tokenVerify.verifyTokenScreenDescriptionTitle.text = getString(R.string.mfa_token_sms_description_title)
                binding.tokenVerify.verifyTokenScreenDescription.text = getString(
                    R.string.mfa_token_sms_description,
                    selectedFactor.profile["phoneNumber"]
                )
                binding.tokenVerify.resendToken.text = getString(R.string.mfa_token_resend)
            }

            FactorType.CALL -> {
                binding.tokenVerify.verificationToken.setMaxTextLength(getTotpDigits("call"))
                binding.tokenVerify.verifyTokenScreenDescriptionTitle.text = getString(R.string.mfa_token_call_description_title)
                binding.tokenVerify.verifyTokenScreenDescription.text = getString(
                    R.string.mfa_token_call_description,
                    selectedFactor.profile["phoneNumber"]
                )
                binding.tokenVerify.resendToken.text = getString(R.string.mfa_call_redial)
            }

            FactorType.TOKEN_SOFTWARE_TOTP -> {
                when (selectedFactor.provider) {
                    FactorProvider.GOOGLE -> {
                        binding.tokenVerify.verificationToken.setMaxTextLength(getTotpDigits("google"))
                        binding.tokenVerify.verifyTokenScreenDescriptionTitle.text = getString(R.string.mfa_token_google_description_title)
                        binding.tokenVerify.verifyTokenScreenDescription.text = getString(R.string.mfa_token_google_description)
                    }

                    FactorProvider.OKTA -> {
                        binding.tokenVerify.verificationToken.setMaxTextLength(getTotpDigits("okta"))
                        binding.tokenVerify.verifyTokenScreenDescriptionTitle.text = getString(R.string.mfa_options_screen_description_title)
                        binding.tokenVerify.verifyTokenScreenDescription.text = getString(R.string.mfa_token_okta_description)
                    }

                    else -> Unit
                }
            }

            FactorType.PUSH -> {
                // For example, name "Work phone" with platform "ANDROID" gives "Work phone,
                // Android", and a name alone gives just the name. Without a name the description
                // is empty, even when a platform is known.
                val profileName = selectedFactor.profile["name"] as? String
                val platform = when (val rawPlatform = selectedFactor.profile["platform"] as? String) {
                    "IOS" -> "iOS"
                    "ANDROID" -> "Android"
                    else -> rawPlatform
                }
                val profileDescription = when {
                    profileName != null && platform != null -> "$profileName, $platform"
                    profileName != null -> profileName
                    else -> ""
                }
                binding.pushVerify.screenDescription.text = getString(
                    R.string.mfa_push_okta_description,
                    profileDescription
                )
            }

            FactorType.EMAIL -> {
                binding.tokenVerify.verificationToken.setMaxTextLength(getTotpDigits("sms"))
                binding.tokenVerify.verifyTokenScreenDescriptionTitle.text = ""
                binding.tokenVerify.verifyTokenScreenDescription.text =
                    getString(
                        R.string.mfa_token_email_description,
                        selectedFactor.profile["email"]
                    )
                binding.tokenVerify.resendToken.text = getString(R.string.mfa_token_resend)
            }

            else -> Unit
        }
    }

    /**
     * Renders the factor buttons on the screen based on the given list of factors.
     *
     * @param factors The list of factors for which the buttons should be rendered.
     */
    private fun renderFactorButtons(factors: List<Factor>) {
        // Reached only with exactly two factors, one of them push. PUSH, TOTP and SMS factors each
        // get a button tagged with the factor, and EMAIL and CALL are skipped. Removing existing
        // views first keeps repeated emissions from stacking buttons.
        binding.mfaOptions.buttonLayout.removeAllViews()

        factors.forEach {
            when (it.type) {
                FactorType.PUSH,
                FactorType.TOKEN_SOFTWARE_TOTP,
                FactorType.SMS -> {
                    binding.mfaOptions.screenDescriptionTitle.text =
                        getString(R.string.mfa_options_screen_description_title)
                    binding.mfaOptions.buttonLayout.addView(createFactorButton(it))
                }

                else -> return@forEach
            }
        }
    }

    /**
     * Renders the token factor buttons based on the provided list of factors.
     *
     * @param factors The list of factors for which the token factor buttons should be rendered.
     */
    private fun renderTokenFactors(factors: List<Factor>) {
        // For example, [PUSH, Okta TOTP, Google TOTP, SMS] yields three buttons: push grouped with
        // Okta TOTP, Google TOTP, and SMS.
        binding.multipleFactors.buttonLayout.removeAllViews()
        binding.multipleFactors.screenDescriptionTitle.visibility = View.GONE

        factors.forEach {
            when (it.type) {
                FactorType.PUSH -> {
                    // Push is grouped with the first Okta TOTP factor into a single button. That
                    // TOTP factor gets no button of its own in the branch below. Without one, push
                    // stands alone.
                    val factor = factors.firstOrNull { otpFactor ->
                        otpFactor.provider == FactorProvider.OKTA && otpFactor.type == FactorType.TOKEN_SOFTWARE_TOTP
                    }

                    binding.multipleFactors.buttonLayout.addView(createFactorGroupButton(listOfNotNull(it, factor)))
                }

                FactorType.TOKEN_SOFTWARE_TOTP -> {
                    if (it.provider != FactorProvider.OKTA) {
                        binding.multipleFactors.buttonLayout.addView(createFactorGroupButton(listOf(it)))
                    }
                }

                FactorType.SMS, FactorType.EMAIL, FactorType.CALL -> {
                    binding.multipleFactors.buttonLayout.addView(createFactorGroupButton(listOf(it)))
                }

                else -> return@forEach
            }
        }
    }

    /**
     * Creates a factor button based on the provided factor.
     *
     * @param factor The factor for which the button should be created.
     * @return A newly created factor button.
     */
    private fun createFactorButton(factor: Factor): View {
        // Inflated against the button layout for its layout params but not attached. The caller
        // adds it, and onFactorClicked reads the factor back from the tag.
        val factorButton = LayoutInflater.from(activity)
            .inflate(R.layout.view_mfa_options_primary_button, binding.mfaOptions.buttonLayout, false) as Button
        factorButton.tag = factor
        factorButton.text = getPrimaryOptionLabel(factor.type)
        factorButton.setOnClickListener { onFactorClicked(it) }

        return factorButton
    }

    /**
     * Creates a factor group button based on the given list of factor groups.
     *
     * @param factorGroup The list of factor groups representing the factor group.
     * @return A newly created factor group button.
     */
    private fun createFactorGroupButton(factorGroup: List<Factor>): View {
        val factorGroupButton =
            LayoutInflater.from(activity)
                .inflate(
                    R.layout.view_mfa_options_primary_button,
                    binding.multipleFactors.buttonLayout,
                    false
                ) as Button
        // The tag holds the whole group, and the label follows the first factor, so a
        // push-plus-TOTP group reads as push. Groups from renderTokenFactors always hold at least
        // one factor, which first() requires.
        factorGroupButton.tag = factorGroup
        factorGroupButton.text = getFactorLabel(factorGroup.first().type)
        factorGroupButton.setOnClickListener { onFactorGroupClicked(it) }

        return factorGroupButton
    }

    /**
     * Returns the primary label for the specified factor type.
     *
     * @param factorType The factor type for which the primary label is needed.
     * @return The label for primary factor action.
     */
    private fun getPrimaryOptionLabel(factorType: FactorType): String {
        return when (factorType) {
            FactorType.PUSH -> getString(R.string.mfa_push_option)
            FactorType.TOKEN_SOFTWARE_TOTP -> getString(R.string.mfa_token_option)
            FactorType.SMS -> getString(R.string.mfa_sms_option)
            FactorType.CALL -> getString(R.string.mfa_call_option)
            else -> ""
        }
    }

    /**
     * Returns the label for the specified factor type.
     *
     * @param factorType The factor type for which the label is needed.
     * @return The label for the factor type, or an empty string if the factor type is unknown.
     */
    private fun getFactorLabel(factorType: FactorType): String {
        // The label depends on type only, so a TOTP factor from any provider gets the same label.
        return when (factorType) {
            FactorType.PUSH -> getString(R.string.mfa_okta_verify)
            FactorType.TOKEN_SOFTWARE_TOTP -> getString(R.string.mfa_google_authenticator)
            FactorType.SMS -> getString(R.string.mfa_sms)
            FactorType.CALL -> getString(R.string.mfa_call)
            else -> ""
        }
    }

    /**
     * Handles the result of the SMS consent request.
     *
     * @param result The result code of the operation.
     * @param data The Intent containing the retrieved SMS message.
     */
    private fun handleSmsResult(result: Int?, data: Intent?) {
        // Acts only if the code screen is still showing, consent succeeded and data came back. It
        // then extracts the first 6 to 10 digit run, fills the field and submits it. A message
        // with no such run does nothing more. Any other outcome opens the keyboard for manual
        // entry.
        if (authViewModel.state.o().screen == LoginScreen.TOKEN_VERIFY && result == Activity.RESULT_OK && data != null) {
            val message = data.getStringExtra(
                "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"
            )
            message?.let {
                val code = extractOtpFromMessage(message)
                code?.let {
                    binding.tokenVerify.verificationToken.setText(code)
                    // Submit OTP
                    authViewModel.actions.accept(
                        LoginAction.CodeSubmitted(
                            getSelectedEnvironment(),
                            getUsernameText(),
                            code
                        )
                    )
                }
            }
            return
        }
        binding.tokenVerify.verificationToken.showKeyboard()
    }

    /**
     * Displays an error snackbar with the specified error message.
     *
     * @param errorMessage The error message to be displayed in the snackbar.
     */
    private fun showErrorSnackbar(errorMessage: CharSequence) {
        (parentFragmentManager.findFragmentByTag("mfa_secret_challenge") as? ActionDialogFragment)?.dismiss()
        // The secret-challenge dialog is dismissed first, which fires its dismiss listener, so the
        // view model also receives SecretChallengeDismissed.
        SnackbarHelper.show(requireActivity(), errorMessage, SnackbarHelper.Style.ERROR, R.id.landing_content)
    }

    /**
     * Shows a dialog for MFA enrollment.
     */
    private fun showMfaEnrollmentDialog() {
        // Not cancelable, so only the OK button closes it. onDialogAction ignores the "mfa_enroll"
        // tag, so closing it sends no action.
        val mfaEnrollmentDialog = ActionDialogFragment.Builder()
            .title(R.string.mfa_enrollment_title)
            .messageRes(R.string.mfa_please_log_into_web_to_complete_setup)
            .positiveButton(android.R.string.ok)
            .cancelable(false)

        mfaEnrollmentDialog.show(this, "mfa_enroll")
    }

    private fun showCodeError(message: CharSequence?) {
        val tokenVerify = binding.tokenVerify
        // A null message clears the error text. A message also focuses the layout and sets the
        // field's separate boolean error flag.
        tokenVerify.tokenLayout.error = message
        if (message != null) {
            tokenVerify.tokenLayout.requestFocus()
            tokenVerify.verificationToken.setError(true)
            return
        }
        tokenVerify.verificationToken.setError(false)
    }

    private fun showUsernameError(message: CharSequence?) {
        val credentials = binding.credentials
        // A message scrolls the form so that the top of the username layout is in view and focuses
        // the field. A null message only clears the text.
        credentials.loginUsernameLayout.error = message
        if (message != null) {
            credentials.loginScrollView.scrollTo(
                0,
                credentials.loginUsernameLayout.topOffsetIn(credentials.loginScrollView).toInt()
            )
            credentials.loginUsername.requestFocus()
        }
    }

    private fun showPasswordError(message: CharSequence?) {
        val credentials = binding.credentials
        // Same steps as showUsernameError, applied to the password layout and field.
        credentials.loginPasswordLayout.error = message
        if (message != null) {
            credentials.loginScrollView.scrollTo(
                0,
                credentials.loginPasswordLayout.topOffsetIn(credentials.loginScrollView).toInt()
            )
            credentials.loginPassword.requestFocus()
        }
    }

    /**
     * Callback triggered when the MFA secret dialog is dismissed.
     *
     * @param dialog The dialog that was dismissed.
     */
    private fun onMfaSecretDismissed(dialog: DialogInterface) {
        // The dialog argument is unused, because the action alone tells the view model.
        authViewModel.actions.accept(LoginAction.SecretChallengeDismissed)
    }

    /**
     * Handles the back button press event and performs any necessary actions.
     *
     * @return Returns true if the event was handled, false otherwise.
     */
    private fun onBackRequested(): Boolean {
        // On CREDENTIALS this returns false and backPressCallback disables itself, although that
        // press has still been consumed by the callback. Everywhere else BackClicked is sent and
        // the callback stays enabled.
        if (binding.viewAnimator.isDisplayedScreen(LoginScreen.CREDENTIALS)) {
            return false
        }
        authViewModel.actions.accept(LoginAction.BackClicked)
        return true
    }

    /**
     * Handles the click event of the back button.
     *
     * @param view The back button view that was clicked.
     */
    private fun onBackClicked(view: View?) {
        // Goes through the dispatcher so that enabled callbacks, including backPressCallback, get
        // the first chance to handle it.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Triggered when the factor button was clicked.
     *
     * @param view The view of the factor that was clicked.
     */
    private fun onFactorClicked(view: View) {
        // The tag is set in createFactorButton, and only buttons from there carry this listener.
        val selectedFactor = view.tag as Factor
        authViewModel.actions.accept(
            LoginAction.FactorSelected(
                getSelectedEnvironment(),
                getUsernameText(),
                selectedFactor
            )
        )
    }

    /**
     * Handles the click event when a factor group is selected.
     *
     * @param view The view that is clicked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun onFactorGroupClicked(view: View) {
        // Groups of two or more go out as FactorGroupSelected. A single factor goes out as
        // FactorSelected with the current environment and username.
        with(view.tag as List<Factor>) {
            if (this.size > 1) {
                authViewModel.actions.accept(
                    LoginAction.FactorGroupSelected(
                        this
                    )
                )
            } else {
                authViewModel.actions.accept(
                    LoginAction.FactorSelected(
                        getSelectedEnvironment(),
                        getUsernameText(),
                        this.first()
                    )
                )
            }
        }
    }

    /**
     * Starts blinking animation for a given view.
     *
     * @param view The view to start blinking.
     * @param duration The duration of each blink in milliseconds.
     */
    private fun startBlinking(view: View, duration: Long): View {
        // Fades from invisible to fully visible and back in each duration, with no end.
        // onScreenChanged stops it with clearAnimation.
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.repeatCount = Animation.INFINITE
        alphaAnimation.repeatMode = Animation.REVERSE
        alphaAnimation.setDuration(duration)
        view.startAnimation(alphaAnimation)
        return view
    }

    /**
     * Requests autofill for the given view.
     *
     * @param view The view to request autofill for.
     */
    private fun autofillView(view: View) {
        ctcAutofillManager.requestAutofill(view)
    }

    /**
     * Ignores broadcasts with other actions. When smsRetrieverStatus.c() is 0, the consent intent
     * from the extras is launched, but only while TOKEN_VERIFY is showing. The outcome then
     * returns through smsResultLauncher to handleSmsResult.
     */
    private val smsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED" == intent.action) {
                val extras = intent.extras
                val smsRetrieverStatus =
                    extras?.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS") as Status

                if (smsRetrieverStatus.c() == 0) {
                    val messageIntent =
                        extras.getParcelable<Intent>("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT")

                    // Do not read SMS if user not requesting an MFA code.
                    if (messageIntent != null && authViewModel.state.o().screen == LoginScreen.TOKEN_VERIFY) {
                        try {
                            // Prompt user for consent to read SMS
                            smsResultLauncher.launch(messageIntent)
                        } catch (e: ActivityNotFoundException) {
                            // Device does not support the Activity component
                            // to fulfill the 'Intent'.
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts disabled. onScreenChanged enables it away from CREDENTIALS, and after each press it
     * stays enabled only while onBackRequested reports the press as handled.
     */
    private val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            isEnabled = onBackRequested()
        }
    }

    /**
     * Empty defaults let the object expressions in updateScreenTransition override just the one
     * callback each of them needs.
     */
    interface SimpleAnimationListener : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
        }

        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationStart(animation: Animation) {
        }
    }
}
