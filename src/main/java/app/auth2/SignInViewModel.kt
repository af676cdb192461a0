/*
 * Drives a sign-in screen as an MVI view model. UI calls such as signIn, verifyCode and
 * launchBrowserSignIn run authentication use cases, and each result goes to handleAuthState, or to
 * handleLoginError when it fails. handleAuthState turns each result into a one-shot SignInEffect
 * for the screen, loops back into push polling through authenticate, and on success hands off to
 * completeLogin, which checks the user's status, stores the token and runs app login. State holds
 * form validity, the busy flag, the environment, the authenticators from the last MFA challenge
 * and the SSO user details. selectAuthenticator, startMethodVerification and verifyCode read the
 * environment and authenticators from State, so those must be set first.
 */
package app.auth2

import analytics.CompositeAnalytics
import analytics.CompositeLogger
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.account.api.AccountOperations
import app.auth.AuthResult
import app.auth.AuthUserDetails
import app.auth.LoginResult
import app.auth.SocialProvider
import app.auth.UserStatus
import app.auth3.AuthException
import app.auth4.AuthenticationUseCases
import app.config.CompositeConfigSource
import app.util2.AppLog
import com.melvevex.appconnect.Account
import com.melvevex.authentication.model.Authenticator
import com.melvevex.authentication.model.Authenticator.AuthenticatorType
import com.melvevex.authentication.model.Authenticator.MethodType
import messages.SignInErrorMessages
import mvi.MviViewModel
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.Objects
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.okta.authfoundation.credential.Token
import retrofit2.HttpException

/**
 * initialState is built from isAddAccount and environment only when no initialState is passed.
 * Most entry points launch on coroutineDispatcher, which defaults to the IO dispatcher. The link
 * openers and goToSignup launch on the scope's default dispatcher instead.
 */
class SignInViewModel(
    private val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource,
    private val authenticationUseCases: AuthenticationUseCases,
    private val credentialStore: AccountOperations,
    private val crashReporting: CompositeLogger = CompositeLogger(),
    isAddAccount: Boolean = false,
    environment: String,
    initialState: SignInViewModel.State = SignInViewModel.State(
        isAddAccount = isAddAccount,
        environment = environment
    ),
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
): MviViewModel<SignInViewModel.State>(
    MutableStateFlow(initialState),
){

    /**
     * Deletes the credential stored for the SSO user and then drops the SSO details from State. It
     * does nothing to the store when no details are held.
     */
    private fun clearSsoState() = viewModelScope.launch(coroutineDispatcher) {
        try {
            val details = currentState.ssoUserDetails
            if (details != null) {
                val env = details.environment ?: ""
                val userName = details.username ?: SOCIAL_USER_NAME
                // Builds the same account shape that launchBrowserSignIn stores the token under:
                // the username or SOCIAL_USER_NAME, the environment, and true. This lets
                // deleteCredentials find that entry.
                val dummyAccount = Account(userName, env, true)
                credentialStore.deleteCredentials(dummyAccount, false)
            }
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to clear SSO state")
        } finally {
            // Runs even when the delete throws, so a failed cleanup still leaves no stale SSO
            // details behind for loadSsoUser.
            updateState { copy(ssoUserDetails = null) }
        }
    }

    /**
     * Immutable screen state that is replaced through updateState copies. stateToken and
     * smsAutoFilledCode are only written here by updateSmsCode or by the constructor.
     * availableAuthenticators keeps the last MFA challenge so that selectAuthenticator can resolve
     * a method type back to its authenticator.
     */
    data class State(
        val isBusy: Boolean = false,
        val isAddAccount: Boolean = false,
        val environment: String = "",
        val isUsernameValid: Boolean = true,
        val isPasswordValid: Boolean = true,
        val username: String = "",
        val isTokenValid: Boolean = true,
        val errorMessage: String? = null,
        val stateToken: String = "",
        val availableAuthenticators: List<Authenticator> = emptyList(),
        val ssoIdp: SocialProvider? = null,
        val ssoUserDetails: AuthUserDetails? = null,
        val smsAutoFilledCode: String? = null,
    )

    /**
     * One-shot events for the screen, sent through sendEffect, as opposed to the persistent State.
     */
    sealed class SignInEffect {
        object Idle : SignInEffect()
        object Reset : SignInEffect()
        data object GotoSignup : SignInEffect()
        data class OpenWebUrl(val url: String) : SignInEffect()
        data object PushUserCanceled : SignInEffect()
        data class Timeout(val messageId: Int) : SignInEffect()
        data class PushRejected(val errorMessageId: Int) : SignInEffect()
        data class LoginFailure(val errorMessageId: Int) : SignInEffect()
        data class ShowError(val messageId: Int, val titleId: Int? = null) : SignInEffect()
        data class BrowserSignIn(
            val idp: SocialProvider,
            val environment: String,
            val additionalParameters: Map<String, String>
        ) : SignInEffect()
        /**
         * Sent when SSO succeeded but fetching customer info failed. allowSignup is true only for
         * the GOOGLE provider.
         */
        data class UnassignedSSoUser(
            val environment: String,
            val userName: String,
            val token: Token,
            val idp: SocialProvider?,
            val allowSignup: Boolean,
        ) : SignInEffect()
        /**
         * Sent when an SSO user has customer info but no non-blank contact phone, so the screen
         * must collect it before login completes.
         */
        data class CollectPhoneNumberAndOthers(
            val environment: String,
            val userName: String,
            val authUserDetails: AuthUserDetails?,
            val token: Token?,
            val isAddAccount: Boolean,
        ): SignInEffect()
        data class ContinueWithSsoSignup(val authUserDetails: AuthUserDetails?): SignInEffect()
        data class LoginSuccess(val account: Account) : SignInEffect()
        data object ShowMfaEnrollmentRequired : SignInEffect()
        data class ShowMfaSelector(val options: List<Authenticator.MethodType>) : SignInEffect()

        data class ShowMfaMethodSelector(val authenticator: Authenticator) : SignInEffect()

        data class ShowTokenVerificationScreen(
            val authenticator: Authenticator,
            val methodType: Authenticator.MethodType,
            val tokenLength: Int,
            val allowResend: Boolean,
        ) : SignInEffect()
        data class ShowPushVerificationScreen(
            val authenticator: Authenticator
        ) : SignInEffect()
        data class ShowNumberChallengeDialog(val number: Int) : SignInEffect()
    }

    companion object {
        // Fallback account name when the SSO token carries no username
        private const val SOCIAL_USER_NAME = "social_login_user"
    }

    /**
     * Fallback code length when remote config gives none: 5 digits for VOICE and 6 for every other
     * method.
     */
    private fun getDefaultCodeLength(type: MethodType): Int =
        if (type == MethodType.VOICE) 5 else 6

    @Volatile
    private var initialized = false

    fun markInitialized() = viewModelScope.launch(coroutineDispatcher) {
        initialized = true
    }

    fun clearError() {
        updateState { copy(errorMessage = null) }
    }

    /**
     * Central dispatcher for every AuthResult. The busy flag is cleared first, so every branch,
     * including the recursive polling ones, ends with the UI unlocked.
     */
    private suspend fun handleAuthState(
        environment: String,
        authResult: AuthResult,
        isAddAccount: Boolean = false
    ) {
        updateState { copy(isBusy = false) }
        when (authResult) {
            is AuthResult.Success -> {
                Objects.toString(authResult.token)
                val name = currentState.username
                // The account name comes from State, set by signIn or launchBrowserSignIn, not
                // from the token.
                completeLogin(name, authResult.token, environment, isAddAccount = isAddAccount)
            }

            is AuthResult.MfaRequired -> {
                authResult.authenticators.size
                // Stored before dispatching so that a later selectAuthenticator call can look up
                // the authenticator for the method the user picks.
                updateState { copy(availableAuthenticators = authResult.authenticators) }
                handleAuthenticators(authResult.authenticators)
            }

            is AuthResult.MfaEnrollmentRequired -> {
                sendEffect(SignInEffect.ShowMfaEnrollmentRequired)
            }

            is AuthResult.PushNumberChallenge -> {
                // The dialog shows the number while authenticate keeps polling for the user's
                // answer on the other device.
                sendEffect(SignInEffect.ShowNumberChallengeDialog(authResult.correctAnswer))
                authenticate(environment)
            }

            is AuthResult.PushChallengeWaiting -> {
                // Polling recurses: authenticate feeds its result back here, so each waiting
                // result starts another poll until the result changes or an error arrives.
                authenticate(environment)
            }

            is AuthResult.CodeChallenge -> {
                // Only the authenticator's first method is used. An authenticator with no methods
                // becomes InvalidAuthenticationState, which handleLoginError maps to the generic
                // message.
                val type = authResult.authenticator.methods.firstOrNull()
                if (type == null) {
                    handleLoginError(AuthException.InvalidAuthenticationState(
                        UnknownError("Code challenge method not found")
                    ))
                    return
                }
                val codeLength = getCodeLength(type, environment)
                // Resend is off here, unlike in startMethodVerification, where SMS, VOICE and
                // EMAIL allow it.
                sendEffect(SignInEffect.ShowTokenVerificationScreen(
                    authenticator = authResult.authenticator,
                    methodType = type,
                    tokenLength = codeLength,
                    allowResend = false
                ))
            }

            is AuthResult.VerificationCodeWaiting -> { /* no-op */ }

            is AuthResult.UserCancelled -> {
                sendEffect(SignInEffect.PushUserCanceled)
            }

            else -> {
                Objects.toString(authResult)
                sendEffect(SignInEffect.ShowError(SignInErrorMessages.GENERIC))
            }
        }
    }

    /**
     * Maps a failure to one effect and clears the busy flag. Credential and network failures get
     * specific messages. Blank fields send Idle, and too many requests sends Reset. Anything
     * unrecognised is sent to crash reporting and shows the generic error.
     */
    private suspend fun handleLoginError(throwable: Throwable) {
        AppLog.logErrorWithException(throwable, "Authentication error")
        updateState { copy(isBusy = false) }

        when (throwable) {
            is AuthException.AuthenticationFailed, is AuthException.UserNotActive -> {
                crashReporting.logWarning("OIE login error: ${throwable::class.simpleName} - invalid credentials")
                sendEffect(SignInEffect.ShowError(SignInErrorMessages.INVALID_CREDENTIALS))
            }
            is HttpException, is UnknownHostException -> {
                crashReporting.logWarning("OIE login error: ${throwable::class.simpleName}")
                crashReporting.logError(throwable)
                sendEffect(SignInEffect.ShowError(SignInErrorMessages.NETWORK_ERROR))
            }
            is AuthException.PushRejected, is AuthException.OktaPushRejected -> {
                crashReporting.logWarning("OIE login failure: push rejected")
                sendEffect(SignInEffect.PushRejected(SignInErrorMessages.PUSH_REJECTED))
            }
            is AuthException.Timeout -> {
                AppLog.error("Okta session timed out.")
                crashReporting.logWarning("OIE login error: Timeout")
                crashReporting.logError(throwable)
                sendEffect(SignInEffect.Timeout(SignInErrorMessages.TIMEOUT))
            }
            is AuthException.FieldCannotBeBlank -> {
                sendEffect(SignInEffect.Idle)
            }
            is AuthException.TooManyRequests -> {
                sendEffect(SignInEffect.Reset)
            }
            else -> {
                // Passcode and SMS/call limit errors get their own messages without crash logging.
                // Only truly unknown throwables are logged as errors.
                val messageId = when (throwable) {
                    is AuthException.PasscodeInvalid -> SignInErrorMessages.PASSCODE_INVALID
                    is AuthException.SMSRequestsLimitReached -> SignInErrorMessages.SMS_LIMIT_REACHED
                    is AuthException.CallRequestsLimitReached -> SignInErrorMessages.CALL_LIMIT_REACHED
                    else -> {
                        crashReporting.logWarning("OIE login error: ${throwable::class.simpleName} - generic error")
                        crashReporting.logError(throwable)
                        SignInErrorMessages.GENERIC
                    }
                }
                sendEffect(SignInEffect.ShowError(messageId))
            }
        }
    }

    /**
     * One authenticator with several methods opens its method picker, and one with exactly one
     * method starts that method directly. One with no methods sends nothing. Several
     * authenticators are flattened into a single method list for ShowMfaSelector.
     */
    private suspend fun handleAuthenticators(authenticators: List<Authenticator>) {
        authenticators.size
        if (authenticators.size == 1) {
            val auth = authenticators.first()
            val methods = auth.methods

            if (methods.size > 1) {
                sendEffect(SignInEffect.ShowMfaMethodSelector(auth))
            } else if (methods.size == 1) {
                startMethodVerification(auth, methods.first())
            }
        } else {
            // The app authenticator keyed "okta_verify" is offered only as PUSH, and UNKNOWN
            // methods are dropped. Duplicates are kept: two authenticators that both offer SMS put
            // SMS in the list twice.
            val methods = authenticators.flatMap { auth ->
                if (auth.type == AuthenticatorType.APP && auth.key == "okta_verify") {
                    listOf(MethodType.PUSH)
                } else {
                    auth.methods
                }
            }.filter { it != MethodType.UNKNOWN }
            sendEffect(SignInEffect.ShowMfaSelector(methods))
        }
    }

    /**
     * Resets the shared flag before polling. The lambda reads initialized at each call, so a
     * markInitialized call made during the poll is seen by it.
     */
    private suspend fun authenticate(environment: String) {
        initialized = false
        val result = authenticationUseCases.pollPushStatus.request(environment, { initialized })
        if (result.isSuccess) {
            handleAuthState(environment, result.getOrThrow())
        }
        // The success and failure branches are exclusive: a Result holds either a value or an
        // exception, so exactly one handler runs.
        result.exceptionOrNull()?.let { handleLoginError(it) }
    }

    /**
     * Shows the verification screen first and then submits the selection. The follow-up result,
     * such as a code challenge or a push wait, goes back through handleAuthState. The environment
     * comes from State, not from the argument passed to signIn.
     */
    internal suspend fun startMethodVerification(
        authenticator: Authenticator,
        methodType: MethodType
    ) {
        val codeLength = getCodeLength(methodType, currentState.environment)
        // Delivered codes (SMS, VOICE, EMAIL) allow resend. App-generated codes such as TOTP and
        // OTP do not.
        val isCodeBased = methodType in listOf(MethodType.SMS, MethodType.VOICE, MethodType.EMAIL)

        if (methodType == MethodType.PUSH) {
            sendEffect(SignInEffect.ShowPushVerificationScreen(authenticator))
        } else {
            sendEffect(SignInEffect.ShowTokenVerificationScreen(
                authenticator = authenticator,
                methodType = methodType,
                tokenLength = codeLength,
                allowResend = isCodeBased
            ))
        }

        val result = authenticationUseCases.submitMfaMethodSelection
            .execute(currentState.environment, authenticator, methodType)

        if (result.isSuccess) {
            handleAuthState(currentState.environment, result.getOrThrow())
        }
        result.exceptionOrNull()?.let { handleLoginError(it) }
    }

    /**
     * Finishes a successful authentication: it checks the user's status, persists the token under
     * the account, then runs app login. Any refusal from app login deletes the stored credential
     * again, so a refused account keeps no token.
     */
    private suspend fun completeLogin(
        username: String,
        token: Token,
        environment: String,
        isAddAccount: Boolean
    ) {
        // Any exception in the steps below is caught here, including getOrThrow on a failed status
        // check and a failed store. Each such exception ends in the generic LoginFailure.
        try {
            val authHeaderValue = "Bearer ${token.accessToken}"
            val account = Account(username, environment, isAddAccount)

            // The blocked check runs before storeTokens, so a blocked or deactivated user never
            // gets tokens stored. Both statuses show the BLOCKED message here, but only Blocked is
            // tracked in analytics. An unknown status is refused like a deactivated one.
            when (authenticationUseCases.getUserBlockedStatusUseCase.execute(environment, authHeaderValue).getOrThrow()) {
                UserStatus.Active -> {}
                UserStatus.Blocked -> {
                    analytics.trackEvent("E:User Blocked")
                    sendEffect(SignInEffect.LoginFailure(SignInErrorMessages.BLOCKED))
                    return
                }
                UserStatus.Deactivated, UserStatus.Unknown -> {
                    sendEffect(SignInEffect.LoginFailure(SignInErrorMessages.BLOCKED))
                    return
                }
            }


            // A null credential from storeToken is turned into an exception so that the catch
            // below reports it as a generic failure.
            val credential = credentialStore.storeToken(token, account)
            credential ?: throw IllegalStateException("Failed to store credential")



            // Only a LoginResult.Success leads to LoginSuccess. Every other outcome deletes the
            // just-stored credential before reporting.
            val loggedInResult =
                authenticationUseCases.appLogin.execute(account, true)

            when {
                loggedInResult.isSuccess -> {
                    when (loggedInResult.getOrThrow()) {
                        LoginResult.Success -> sendEffect(SignInEffect.LoginSuccess(account))
                        LoginResult.UserBlocked -> {
                            credentialStore.deleteCredentials(account, false)
                            sendEffect(SignInEffect.LoginFailure(SignInErrorMessages.BLOCKED))
                        }
                        LoginResult.UserDeactivated -> {
                            credentialStore.deleteCredentials(account, false)
                            sendEffect(SignInEffect.LoginFailure(SignInErrorMessages.DEACTIVATED))
                        }
                        else -> {
                            credentialStore.deleteCredentials(account, false)
                            sendEffect(SignInEffect.LoginFailure(SignInErrorMessages.GENERIC))
                        }
                    }
                }
                loggedInResult.isFailure -> {
                    // exceptionOrNull is non-null whenever isFailure is true, so this early return
                    // only satisfies the nullable type.
                    val error = loggedInResult.exceptionOrNull() ?: return
                    AppLog.logErrorWithException(error, "failed to complete login post authorization")
                    crashReporting.logWarning("OIE post-auth login failed")
                    crashReporting.logError(error)
                    credentialStore.deleteCredentials(account, false)
                    sendEffect(SignInEffect.LoginFailure(SignInErrorMessages.GENERIC))
                }
            }
        } catch (e: Exception) {
            // Failures here are sent to crash reporting as well as the local log.
            AppLog.logErrorWithException(e, "Failed to handle auth state success")
            crashReporting.logWarning("OIE auth state success handling failed")
            crashReporting.logError(e)
            sendEffect(SignInEffect.LoginFailure(SignInErrorMessages.GENERIC))
        }
    }

    /**
     * Reads the totp_digits JSON from remote config, keyed by environment and then by method. For
     * example, with SMS in environment "QA", the key is "sms" and the object is "qa". With
     * {"qa":{"sms":8}} the result is 8. A missing config, environment object or key, or a parse
     * error, yields the default length. PUSH and EMAIL always get the default.
     */
    fun getCodeLength(type: MethodType, environment: String): Int {
        val defaultLength = getDefaultCodeLength(type)
        val key = when (type) {
            MethodType.TOTP -> "okta"
            MethodType.OTP -> "google"
            MethodType.SMS -> "sms"
            MethodType.VOICE -> "call"
            else -> null
        }
        if (key != null) {
            try {
                val digits = remoteParameters.getString("totp_digits")
                    if (digits != null) {
                        // The environment is lowercased and a blank one maps to "prod", so the
                        // JSON object keys must be lowercase.
                        val env = environment.lowercase().ifBlank { "prod" }
                        val json = JSONObject(digits)
                        val envObj = json.optJSONObject(env)
                        if (envObj != null) {
                            return envObj.optInt(key, defaultLength)
                        }
                    }
            } catch (e: Throwable) {
                AppLog.logErrorWithException(e, "Error getting TOTP length")
            }
        }
        return defaultLength
    }

    /**
     * Stores the typed username in State for completeLogin and marks the screen busy.
     * handleAuthState or handleLoginError then clears the busy flag.
     */
    fun signIn(
        username: String,
        password: String,
        environment: String
    ) = viewModelScope.launch(coroutineDispatcher) {
        updateState { copy(isBusy = true, username = username) }
        val result = authenticationUseCases.authenticateWithPassword(environment, username, password)
        if (result.isSuccess) {
            handleAuthState(environment, result.getOrThrow())
        }
        result.exceptionOrNull()?.let { handleLoginError(it) }
    }

    /**
     * Sets the environment that startMethodVerification, selectAuthenticator and verifyCode read
     * from State.
     */
    fun loadEnvironment(environment: String) = viewModelScope.launch(coroutineDispatcher) {
        updateState { copy(environment = environment) }
    }

    fun resetSsoState() {
        clearSsoState()
    }

    /**
     * Requires launchBrowserSignIn to have stored SSO details first. Without them the thrown
     * IllegalStateException becomes the generic error.
     */
    fun loadSsoUser() = viewModelScope.launch(coroutineDispatcher) {
        try {
            val details = currentState.ssoUserDetails ?: throw IllegalStateException("No sso user details found!")
            sendEffect(SignInEffect.ContinueWithSsoSignup(details))
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to extract user details from SSO token")
            sendEffect(SignInEffect.ShowError(SignInErrorMessages.GENERIC))
        }
    }

    /**
     * A missing or blank configured URL shows the generic error instead of opening a page.
     */
    fun openDoNotSellInfo() {
        viewModelScope.launch {
            val url = remoteParameters.getString("do_not_sell_info_url")
            if (url.isNullOrBlank()) {
                sendEffect(SignInEffect.ShowError(SignInErrorMessages.GENERIC))
            } else {
                sendEffect(SignInEffect.OpenWebUrl(url))
            }
        }
    }

    /**
     * Appends the URL-encoded username with & when the base already has a query and with ?
     * otherwise. For example, base "a?b=1" and username "j doe" give "a?b=1&username=j+doe". A
     * missing base URL sends nothing at all.
     */
    fun openForgotPassword(username: String) {
        viewModelScope.launch {
            val baseUrl = remoteParameters.getString("forgot_password_url")
            val encodedUsername = URLEncoder.encode(username, "UTF-8")
            val url = if (baseUrl == null) {
                null
            } else if (baseUrl.contains("?")) {
                "$baseUrl&username=$encodedUsername"
            } else {
                "$baseUrl?username=$encodedUsername"
            }
            if (!url.isNullOrBlank()) {
                sendEffect(SignInEffect.OpenWebUrl(url))
            }
        }
    }

    /**
     * Starts push polling directly for the given environment, outside any sign-in call.
     */
    fun fetchCustomerInfo(environment: String) = viewModelScope.launch(coroutineDispatcher) {
        authenticate(environment)
    }

    fun selectMethod(
        authenticator: Authenticator,
        methodType: MethodType
    ) = viewModelScope.launch(coroutineDispatcher) {
        startMethodVerification(authenticator, methodType)
    }

    /**
     * Resolves a picked method type to the first stored authenticator that lists it.
     * Delivered-code types start verification at once. Other types open the method picker when
     * that authenticator has more than one method.
     */
    fun selectAuthenticator(type: MethodType) = viewModelScope.launch(coroutineDispatcher) {
        val auth = currentState.availableAuthenticators.firstOrNull { type in it.methods }
        if (auth == null) {
            AppLog.error("No authenticator found for method type: $type")
            sendEffect(SignInEffect.ShowError(SignInErrorMessages.GENERIC))
            return@launch
        }

        if (type == MethodType.SMS || type == MethodType.VOICE || type == MethodType.EMAIL) {
            startMethodVerification(auth, type)
        } else {
            if (auth.methods.size > 1) {
                sendEffect(SignInEffect.ShowMfaMethodSelector(auth))
            } else {
                startMethodVerification(auth, type)
            }
        }
    }

    /**
     * Only records whether the field is non-blank. The password itself is not kept in State.
     * updateUsername and updateToken work the same way.
     */
    fun updatePassword(password: String) {
        updateState { copy(isPasswordValid = password.isNotBlank()) }
    }

    fun openPrivacyPolicy() {
        viewModelScope.launch {
            val url = remoteParameters.getString("privacy_policy_url")
            if (url.isNullOrBlank()) {
                sendEffect(SignInEffect.ShowError(SignInErrorMessages.GENERIC))
            } else {
                sendEffect(SignInEffect.OpenWebUrl(url))
            }
        }
    }

    fun goToSignup() {
        viewModelScope.launch { sendEffect(SignInEffect.GotoSignup) }
    }

    fun updateSmsCode(code: String) {
        updateState { copy(smsAutoFilledCode = code) }
    }

    fun updateUsername(username: String) {
        updateState { copy(isUsernameValid = username.isNotBlank()) }
    }

    fun updateToken(token: String) {
        updateState { copy(isTokenValid = token.isNotBlank()) }
    }

    /**
     * Authenticator-app codes and delivered codes go to different use cases. Both results are cast
     * to AuthResult and go through the same handlers, using the environment from State.
     */
    fun verifyCode(methodType: MethodType, code: String) = viewModelScope.launch(coroutineDispatcher) {
        updateState { copy(isBusy = true) }
        // Authenticator-app codes go to the TOTP check, delivered codes to the passcode check.
        val result = if (methodType == MethodType.TOTP || methodType == MethodType.OTP) {
            authenticationUseCases.verifyTOTPUseCase.execute(currentState.environment, code)
        } else {
            authenticationUseCases.verifyPasscodeUseCase.execute(currentState.environment, code)
        }
        if (result.isSuccess) {
            handleAuthState(currentState.environment, result.getOrThrow() as AuthResult)
        }
        result.exceptionOrNull()?.let { handleLoginError(it) }
    }

    /**
     * Runs browser SSO. Cancellation clears the busy flag and the SSO details silently, and other
     * failures go to handleLoginError. A non-success result, such as an MFA challenge, goes to
     * handleAuthState. On success the token is stored, and customer info decides whether to finish
     * login, collect a phone number or treat the user as unassigned.
     */
    fun launchBrowserSignIn(
        activityContext: Context,
        idp: SocialProvider,
        environment: String,
        additionalParameters: Map<String, String>
    ) = viewModelScope.launch(coroutineDispatcher) {
        updateState { copy(isBusy = true) }

        val webResult = authenticationUseCases.authenticateWithSso.execute(
            activityContext, idp, environment, additionalParameters
        )

        if (webResult.isFailure) {
            val error = webResult.exceptionOrNull() ?: return@launch
            if (error is AuthException.UserCancelled) {
                updateState { copy(isBusy = false, ssoUserDetails = null) }
            } else {
                handleLoginError(error)
            }
            return@launch
        }

        val authResult = webResult.getOrThrow()

        if (authResult !is AuthResult.Success) {
            handleAuthState(environment, authResult)
            return@launch
        }

        val authHeaderValue = "Bearer ${authResult.token.accessToken}"
        // The claims may yield no user details. In that case the account falls back to
        // SOCIAL_USER_NAME, matching what clearSsoState rebuilds.
        val userDetails = authResult.token.toSessionFromClaims(environment, true, idp)

        val userName = userDetails?.username ?: SOCIAL_USER_NAME
        val account = Account(userName, environment, true)

        // The token is stored under an account with the add flag set to true, so that
        // clearSsoState can find and delete it later.
        credentialStore.storeToken(authResult.token, account)
        // The username is written to State before handleAuthState, because completeLogin reads it
        // from there to build the account.
        updateState { copy(username = userName, ssoUserDetails = userDetails) }

        authenticationUseCases.getSsoCustomerInfoUseCase.execute(environment, authHeaderValue)
            .onSuccess { customerInfo ->
                val hasPhoneNumber = customerInfo.contactPhone?.isNotBlank() == true
                // With a non-blank phone the login completes with isAddAccount true. The other
                // branch passes the State's isAddAccount to the phone-collection screen.
                if (hasPhoneNumber) {
                    handleAuthState(environment, authResult, isAddAccount = true)
                } else {
                    updateState { copy(isBusy = false) }
                    sendEffect(SignInEffect.CollectPhoneNumberAndOthers(
                        environment = environment,
                        userName = userName,
                        authUserDetails = userDetails,
                        token = authResult.token,
                        isAddAccount = currentState.isAddAccount
                    ))
                }
            }
            .onFailure { error ->
                AppLog.logErrorWithException(error, "Error getting sso customer info")
                updateState { copy(isBusy = false) }
                // Any failure to fetch customer info, whatever its cause, is treated as an
                // unassigned SSO user, and the busy flag is cleared first.
                sendEffect(SignInEffect.UnassignedSSoUser(
                    environment = environment,
                    userName = userName,
                    token = authResult.token,
                    idp = idp,
                    allowSignup = idp == SocialProvider.GOOGLE
                ))
            }
    }
}
