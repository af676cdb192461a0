/*
 * Drives a sign-up screen through actions, mutations, state and one-off commands: handleAction
 * turns each SignupAction into an Observable of SignupMutation, reduce folds those into an
 * immutable SignupState, and emit sends navigation and error commands to the view. Email sign-up
 * validates the fields locally, runs a breached-password check, then submits through
 * appLoginManager.signup. Social sign-up runs a browser sign-in and turns the returned tokens into
 * user details. It then fetches customer info for an existing platform user, or starts a
 * provisioning browser flow guarded by a random nonce kept in state. Validation flags in state
 * decide when the SignupState getters report errors, and the submit and fetch chains start with
 * SetBusy(true) and end with a mutation that turns busy off.
 */
package signup

import app.account.SignupCustomerInfoUseCase
import analytics.CompositeAnalytics
import analytics.CompositeLogger
import android.app.Activity
import android.content.Context
import app.account.api.AccountOperations
import app.account2.PasswordCheckTask
import app.auth.AuthResult
import app.auth.AuthTokens
import app.auth.SocialProvider
import app.auth.binding.toSocialLoginData
import app.auth2.toSession
import app.auth3.AuthException
import app.auth4.AuthenticationUseCases
import app.base.BaseViewModel
import app.changeevent.containsEmoji
import app.config.CompositeConfigSource
import app.contentunavailable.LabelInfo
import app.di.AccountSessionManager
import app.errors.EmailAlreadyExistsException
import app.splash.AppLoginUseCase
import app.util2.AppLog
import app.resources.containsInvalidChars
import app.resources.isEmail
import app.resources.isValidText
import io.reactivex.rxjava3.disposables.Disposable
import com.melvevex.appconnect.Account
import com.melvevex.appgateway.account.CustomerInfo
import com.melvevex.toolkit.R
import com.melvevex.toolkit.signup.browser.ProvisioningError
import java.util.UUID
import com.okta.authfoundation.credential.Token
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx3.rxSingle
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

/**
 * backgroundScheduler defaults to Schedulers.io() and drives the email sign-up and the token
 * refresh only. launchIdpBrowser uses Schedulers.io() directly, so a test scheduler passed here
 * does not reach the browser sign-in. initialState seeds the base class, and every later state
 * comes from reduce.
 */
class SignupViewModel(
    val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource,
    private val authenticationUseCases: AuthenticationUseCases,
    private val credentialStore: AccountOperations,
    private val crashReporting: CompositeLogger,
    private val appLoginManager: AccountSessionManager,
    private val breachedPassword: PasswordCheckTask<Boolean>,
    private val authenticateAccount: AppLoginUseCase,
    private val signupCustomerInfo: SignupCustomerInfoUseCase,
    private val coroutineScope: CoroutineScope,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
    initialState: SignupState = SignupState()
) : BaseViewModel<SignupViewModel.SignupAction, SignupViewModel.SignupMutation, SignupViewModel.SignupState, SignupViewModel.SignupCommand>(initialState) {


    /**
     * Three selectable entries. Each sets only itemTextId and type, so selectedTextId, itemText
     * and selectedText stay null and the matching LabelInfo getters return null.
     */
    val environments: List<SignupEnvironment> = listOf(SignupEnvironment(R.string.environment_production, type = ""), SignupEnvironment(R.string.environment_s1, type = "s1"), SignupEnvironment(R.string.environment_l1, type = "l1"))


    /**
     * Authenticates the account and maps the single Result into mutations via
     * handleAccountAuthenticated. Every outcome there ends in SetBusy(false), so this is the last
     * step of both social paths that reach it: an existing customer with a phone, and the Google
     * details submit.
     */
    private fun createAccountFlow(account: Account): Observable<SignupMutation> {
        return authenticateAccount.authenticate(account).flatMapObservable { handleAccountAuthenticated(account, it) }
    }

    /**
     * Only SignInResult.SUCCESS counts as success. Any other enum value is handled like a failed
     * Result and emits SignupSocialAccountError with the account username and the generic failure
     * message. Commands are emitted when this runs, before the returned mutation is applied.
     */
    private fun handleAccountAuthenticated(account: Account, result: Result<AccountSessionManager.SignInResult>): ObservableSource<SignupMutation> {
        return result.fold(
            onSuccess = {
                when (it) {
                    AccountSessionManager.SignInResult.SUCCESS -> {
                        emit(SignupCommand.SignupSocialAccountSuccess(account))
                        Observable.just(SignupMutation.SetBusy(false))
                    }

                    else -> {
                        emit(SignupCommand.SignupSocialAccountError(account.username, R.string.signup_social_account_failure_message))
                        Observable.just(SignupMutation.SetBusy(false))
                    }
                }
            },
            onFailure = {
                AppLog.logErrorWithException(it, "Failed to authenticate account")
                emit(SignupCommand.SignupSocialAccountError(account.username, R.string.signup_social_account_failure_message))
                Observable.just(SignupMutation.SetBusy(false))
            }
        )
    }

    // Existing users continue with their customer info, others go through the browser provisioning flow.
    private fun startSocialSignupFlow(signupType: SignupType, userDetails: SignupUserDetails, isExistingUser: Boolean, environment: String): Observable<SignupMutation> {

        // Tokens are carried only when an access token exists; the id and refresh tokens come
        // along and may be null. This object reaches state through UpdateSocialSignupUserDetails,
        // and the Google branch of SignupTrialUserTapped later reads it.
        val authTokens =
            if (userDetails.accessToken != null) AuthTokens(userDetails.accessToken, idToken = userDetails.idToken, refreshToken = userDetails.refreshToken) else null

        if (isExistingUser) {
            // The access token is sent as a Bearer authorization value. startWithItem makes
            // SetBusy(true) the first emission, before the fetch result arrives.
            return signupCustomerInfo.fetch(environment, "Bearer " + userDetails.accessToken)
                .flatMapObservable { handleCustomerInfoFetched(userDetails, environment, signupType, authTokens, it) }.startWithItem(SignupMutation.SetBusy(true))


        } else {

            // A fresh random nonce is made for each provisioning attempt. The second mutation
            // below stores it in state, and OnLoginAppSignupBrowserFlowResult compares it with the
            // response nonce, resetting the form on a mismatch.
            val nonce = UUID.randomUUID().toString()

            // The browser flow gets the lowercase provider string from SignupType.value(), for
            // example "google", together with the environment held in state.
            emit(SignupCommand.LaunchLoginAppSignupBrowserFlow(signupType.value(), currentState.environment, nonce))

            // Two mutations are emitted in sequence. The first copies user details, signup type,
            // environment and tokens into state with busy off. The second records the nonce that
            // the provisioning response has to echo back.
            return Observable.just(SignupMutation.UpdateSocialSignupUserDetails(userDetails, signupType, false, true, currentState.environment, authTokens),
                SignupMutation.UpdateLoginAppRequestNonce(nonce)
            )
        }


    }

    /**
     * An existing account with a non-blank contact phone goes straight to authentication. A
     * missing phone, a null result and a failed fetch all lead to the additional details screen,
     * with the tokens kept in state. On the first path a missing userDetails.email falls back to
     * the name the token was saved under.
     */
    private fun handleCustomerInfoFetched(
        userDetails: SignupUserDetails,
        environment: String,
        signupType: SignupType,
        authTokens: AuthTokens?,
        it: Result<CustomerInfo>
    ): ObservableSource<SignupMutation> {

        return if (it.isSuccess) {
            val customerInfo = it.getOrNull()
            if (customerInfo != null && !customerInfo.contactPhone.isNullOrBlank()) {
                // The authentication flow is returned as is, so this path emits no
                // UpdateSocialSignupUserDetails and state keeps what it held before the fetch.
                return createAccountFlow(Account(userDetails.email ?: "social_login_user", environment, true))
            } else {
                emit(SignupCommand.ShowAdditionalSignupDetailsScreen)
                Observable.just(SignupMutation.UpdateSocialSignupUserDetails(userDetails, signupType, false, false, currentState.environment, authTokens))
            }

        } else {
            emit(SignupCommand.ShowAdditionalSignupDetailsScreen)
            Observable.just(SignupMutation.UpdateSocialSignupUserDetails(userDetails, signupType, false, false, currentState.environment, authTokens))
        }

    }

    /**
     * Turns the tokens refreshed after a provisioning success into user details. Each failure case
     * logs to crashReporting and emits SignupSocialAccountError with an empty user name. The cases
     * are a failed Result, a null token set, and details that are null or lack a platform user id.
     * Each then returns UpdateBrowserSessionStatus, which clears busy and the browser-session flag
     * and keeps the current signup type.
     */
    private fun handleSsoSignupTokens(action: SignupAction.OnLoginAppSignupBrowserFlowResult, result: Result<AuthTokens>): ObservableSource<SignupMutation> {
        if (result.isSuccess) {
            val tokens = result.getOrNull()
            if (tokens != null) {
                // Tokens become a session for the state environment and provider, then social
                // login data. Either step can yield null, which the check below treats as failure.
                // For the Email type, socialProvider() falls back to GOOGLE.
                val userDetails = tokens.toSession(currentState.environment, true, currentState.signupType.socialProvider())?.toSocialLoginData()
                if (userDetails != null && userDetails.hasPlatformUserId()) {
                    // The existing-user flag comes from the same hasPlatformUserId check that
                    // guards this branch, so this continues into the customer-info fetch of
                    // startSocialSignupFlow.
                    return startSocialSignupFlow(currentState.signupType, userDetails, userDetails.hasPlatformUserId(), currentState.environment)
                }
                AppLog.error("Failed to get user details from tokens")
                crashReporting.logWarning("Signup failure, user details missing or invalid")
                crashReporting.logError(Throwable("Signup failure, user details missing or invalid from ID token"))
                emit(SignupCommand.SignupSocialAccountError("", R.string.signup_social_account_failure_message))
                return Observable.just(SignupMutation.UpdateBrowserSessionStatus(currentState.signupType, false, false))
            }
            AppLog.error("Failed to refresh social account tokens")
            crashReporting.logWarning("Signup failure, fail to refresh sso user tokens")
            crashReporting.logError(Throwable("Signup failure, fail to refresh sso user tokens"))
            emit(SignupCommand.SignupSocialAccountError("", R.string.signup_social_account_failure_message))
            return Observable.just(SignupMutation.UpdateBrowserSessionStatus(currentState.signupType, false, false))
        }
        // Reached when the token refresh returned a failed Result.
        crashReporting.logWarning("Failed to signup sso account, signup error : " + action.signupResult.error)
        crashReporting.logError(Throwable(action.signupResult.error.toString()))
        emit(SignupCommand.SignupSocialAccountError("", R.string.signup_social_account_failure_message))
        return Observable.just(SignupMutation.UpdateBrowserSessionStatus(currentState.signupType, false, false))
    }

    /**
     * Public entry for email sign-up, also called by SignupTrialUserTapped with values from state.
     * The Single from appLoginManager.signup runs on backgroundScheduler. A success value goes to
     * onEmailSignupSuccess and any error goes to onEmailSignupError. SetBusy(true) is emitted
     * before either.
     */
    fun signUpEmail(environment: String, username: String, password: String, firstName: String, lastName: String, organization: String, phone: String, gdprConsent: Boolean, countryCode: String, deviceTypeForAnalytics: String): Observable<SignupMutation> {

        val ctctProvisionOrigin = "Toolkit Android App"

        // These attributes are sent with the account. The same origin string fills both the
        // provision-origin key and the signup-origin key.
        val accountInfo = mapOf(
            "CTCT_PROVISION_ORIGIN" to ctctProvisionOrigin,
            "CTCT_Website_Signup_Flow" to "try",
            "CTCT_WEBSITE_DEVICE_TYPE" to deviceTypeForAnalytics,
            "CTCT_Website_Signup_Origin" to ctctProvisionOrigin
        )

        // Holds the same entries as accountInfo plus a camel-case copy of the device type. It is
        // passed to signup as a separate argument from accountInfo.
        val analyticsAccountInfo = mapOf(
            "CTCT_PROVISION_ORIGIN" to ctctProvisionOrigin,
            "CTCT_Website_Signup_Flow" to "try",
            "CTCT_WEBSITE_DEVICE_TYPE" to deviceTypeForAnalytics,
            "ctctWebsiteDeviceType" to deviceTypeForAnalytics,
            "CTCT_Website_Signup_Origin" to ctctProvisionOrigin
        )

        return appLoginManager.signup(
            environment, username, firstName, lastName, organization,
            phone, password, gdprConsent, countryCode, null, accountInfo, analyticsAccountInfo
        )
            .subscribeOn(backgroundScheduler)
            .flatMapObservable { onEmailSignupSuccess(username, password, environment, it) }
            .onErrorResumeNext { onEmailSignupError(username, it) }
            .startWithItem(SignupMutation.SetBusy(true))
    }

    /**
     * Tracks the success event, then emits SignupAccountSuccess with username, password and
     * environment. ssoSignup is true only when the state signup type is Google or Apple. Busy is
     * cleared last.
     */
    private fun onEmailSignupSuccess(
        username: String,
        password: String,
        environment: String,
        it: Boolean
    ): ObservableSource<SignupMutation> {

        analytics.trackEventWithProperties("E:Signup Success", mapOf("signupType" to currentState.signupType.value()))
        emit(SignupCommand.SignupAccountSuccess(username, password, environment, currentState.signupType == SignupType.Google || currentState.signupType == SignupType.Apple))

        return Observable.just(SignupMutation.SetBusy(false))
    }


    /**
     * Matches EmailAlreadyExistsException by type. That case tracks its own analytics event and
     * emits EmailAccountAlreadyExist with the entered username. Any other error tracks E:Signup
     * Failure with errorType Provision. Every error is logged as two warnings and one error, and
     * the result is always SetBusy(false).
     */
    private fun onEmailSignupError(username: String, throwable: Throwable): ObservableSource<SignupMutation> {

        val isAlreadyExistedUser = throwable is EmailAlreadyExistsException

        crashReporting.logWarning("Email signup error : ${throwable.message}")
        crashReporting.logWarning("Email already exist : $isAlreadyExistedUser")
        crashReporting.logError(throwable)
        if (isAlreadyExistedUser) {

            analytics.trackEventWithProperties("E:Signup Email Address Already Exists", mapOf("signupType" to currentState.signupType.value()))

            emit(SignupCommand.EmailAccountAlreadyExist(username))

        } else {

            analytics.trackEventWithProperties("E:Signup Failure", mapOf(
                "signupType" to currentState.signupType.value(),
                "errorType" to "Provision"
            ))

            // A WrapperException gets a two-resource error: the internet-check message, with the
            // email-failure string as title. Any other throwable gets only the email-failure
            // message, with the title left null.
            when (throwable) {
                is WrapperException -> {
                    AppLog.logErrorWithException(throwable, "Recaptcha error occurred during email signup.")
                    emit(SignupCommand.EmailSignupError(R.string.check_internet_error_message, R.string.error_signup_with_email_failed))
                }

                else -> {
                    emit(SignupCommand.EmailSignupError(R.string.error_signup_with_email_failed))
                }
            }
        }
        return Observable.just(SignupMutation.SetBusy(false))
    }

    /**
     * Used by the Google branch of SignupTrialUserTapped. It updates customer info with the
     * entered details, then authenticates an account named by the state email through
     * linkSsoAccount. An error from the update Single is logged and only clears busy; no command
     * is emitted on that path.
     */
    private fun createSocialAccount(
        accessToken: String?,
        environment: String,
        email: String,
        firstName: String,
        lastName: String,
        organization: String,
        phone: String,
        countryCode: String
    ): Observable<SignupMutation> {


        return signupCustomerInfo.update(environment, "Bearer $accessToken", firstName, lastName, organization, phone, countryCode).flatMapObservable { linkSsoAccount(email, environment, it) }
            .onErrorResumeNext {
                onSocialAccountUpdateError(it)
            }.startWith(Observable.just(SignupMutation.SetBusy(true)))

    }

    /**
     * Builds the account like the other social paths in this class, with true as the third
     * argument, and hands it to createAccountFlow.
     */
    private fun linkSsoAccount(email: String, environment: String, result: Result<CustomerInfo>): ObservableSource<SignupMutation> =
        createAccountFlow(Account(email, environment, true))

    /**
     * Logs the failed customer-info update. Only the Google branch of SignupTrialUserTapped leads
     * here, which matches the Google wording of the first warning.
     */
    private fun onSocialAccountUpdateError(throwable: Throwable): ObservableSource<SignupMutation> {

        crashReporting.logWarning("Google SSO signup error : ${throwable.message}")
        crashReporting.logWarning("Failed to update account info")
        crashReporting.logError(throwable)

        return Observable.just(SignupMutation.SetBusy(false))
    }


    /**
     * Links the token-storage Single in OnOktaBrowserSignInFlowResult to startSocialSignupFlow.
     * The existing-user flag comes from hasPlatformUserId and the environment from state.
     */
    private fun continueSocialSignup(signupType: SignupType, userDetails: SignupUserDetails, it: Boolean): ObservableSource<SignupMutation> {

        return startSocialSignupFlow(signupType, userDetails, userDetails.hasPlatformUserId(), currentState.environment)
    }

    /**
     * Checks only the details-screen fields; email and password were checked earlier by
     * isFormValid. Phone is validated as dial code followed by the local number. For example, a
     * two-digit dial code and a ten-digit number give a 12-character string.
     */
    private fun canSubmitSignup(): Boolean {

        if (!isFirstNameValid()) return false
        if (!isLastNameValid()) return false
        if (!isOrganizationValid()) return false
        if (!isPhoneValid(currentState.signupCountry.dialCode + currentState.phoneNumber)) return false

        return true
    }

    /**
     * Blank and malformed addresses both count as invalid. The chosen SignupError only decides
     * validity and is not returned.
     */
    private fun isEmailValid(): Boolean {
        val message: SignupError?

        if (currentState.emailAddress.isBlank()) {
            message = SignupError.ErrorMessage(R.string.signup_empty_field_error_message)
        } else if (!currentState.emailAddress.isEmail()) {
            message = SignupError.InvalidEmailAddress
        } else message = null

        return message == null
    }

    /**
     * First name is required, so blank fails. Emoji or characters flagged by containsInvalidChars
     * also fail. Otherwise validateFieldInput has to return null for the name to pass.
     */
    private fun isFirstNameValid(): Boolean {
        if (currentState.firstName.isBlank()) {
            return false
        } else if (currentState.firstName.containsEmoji() || currentState.firstName.containsInvalidChars()) {
            return false
        }

        return currentState.firstName.validateFieldInput() == null
    }

    /**
     * Last name is optional: blank returns true before any other check. Otherwise emoji, invalid
     * characters, or more than FIELD_MAX_LENGTH characters fail. At 80 the name passes, at 81 it
     * fails.
     */
    private fun isLastNameValid(): Boolean {
        if (currentState.lastName.isBlank()) {
            return  true
        } else if (currentState.lastName.containsEmoji() || currentState.lastName.containsInvalidChars()) {
            return false
        } else if (currentState.lastName.length > FIELD_MAX_LENGTH) {
            return false
        }
        return true
    }

    /**
     * Organization is required. Emoji, more than 80 characters, or isValidText returning false
     * each fail. containsInvalidChars is not consulted here, unlike the name checks.
     */
    private fun isOrganizationValid(): Boolean {
        if (currentState.organization.isBlank()) {
            return false
        } else if (currentState.organization.containsEmoji()) {
            return false
        } else if (currentState.organization.length > FIELD_MAX_LENGTH) {
            return false
        } else if (!currentState.organization.isValidText()) {
            return false
        }
        return true
    }

    /**
     * Lengths are measured after trim: two spaces plus 11 letters counts as 11 and fails the 12
     * minimum. The comparison with the email uses the untrimmed values, so the password has to
     * differ from the address exactly.
     */
    private fun isPasswordValid(): Boolean {


        if (currentState.password.isBlank()) {
            return false
        } else if (currentState.password.trim().length < PASSWORD_LENGTH) {
            return false
        } else if (currentState.password.trim().length > FIELD_MAX_LENGTH) {
            return false
        } else if (currentState.password == currentState.emailAddress) {
            return false
        }
        return true
    }

    /**
     * The input is the dial code joined to the local number. validateFieldInput and the emoji
     * check run on the raw string, while the digit and length checks run on the trimmed one. A
     * space inside the number therefore fails the digit test.
     */
    private fun isPhoneValid(phone: String): Boolean {

        if (phone.validateFieldInput()!=null) {
            return false
        } else if (phone.containsEmoji()) {
            return false
        } else {
            val charArray =  phone.trim().toCharArray()
            for(i in charArray.indices) {
                if (!Character.isDigit(charArray[i])){
                    return false
                }
            }
        }


        // United States or Canada needs exactly 11 characters. United Kingdom accepts 9, 11 or 12.
        // Every number also has to be 9 to 16 long, which alone decides for other countries.
        // Example: a one-digit dial code plus a ten-digit number gives 11 and passes for the
        // United States, while 10 characters fails there but passes for another country.
        if ((currentState.signupCountry.isUnitedStates || currentState.signupCountry.isCanada) && phone.trim().length != ELEVEN_LENGTH) {
            return false
        } else if (currentState.signupCountry.isUnitedKingdom && phone.trim().length != NINE_LENGTH && phone.trim().length != ELEVEN_LENGTH && phone.trim().length != TWELVE_LENGTH) {
            return false
        } else if (phone.trim().length < MIN_PHONE_LENGTH || phone.trim().length > MAX_PHONE_LENGTH) {
            return  false
        }
        return true
    }

    /**
     * This is the gate for ContinueWithEmailTapped. The branch order only picks which error is
     * computed, and the method returns true only when none applies. Both fields have to be
     * non-blank, the email well formed, the trimmed password 12 to 80 characters and different
     * from the email.
     */
    private fun isFormValid(): Boolean {
        val signupErrorMsg =
            if (currentState.emailAddress.isBlank()) {
                SignupError.ErrorMessage(R.string.signup_empty_field_error_message)
            } else if (currentState.password.isBlank()) {
                SignupError.ErrorMessage(R.string.signup_empty_field_error_message)
            } else if (!currentState.emailAddress.isEmail()) {
                SignupError.InvalidEmailAddress
            } else if (currentState.password.trim().length < PASSWORD_LENGTH) {
                SignupError.PasswordTooShort
            } else if (currentState.password.trim().length > FIELD_MAX_LENGTH) {
                SignupError.MaxLengthError
            } else if (currentState.password == currentState.emailAddress) {
                SignupError.PasswordSameAsEmail
            } else null

        return signupErrorMsg == null
    }

    /**
     * Runs the suspend SSO call inside rxSingle on the IO scheduler and handles the outcome there
     * too. The outcome comes back as an OnOktaBrowserSignInFlowResult action through
     * actions.accept. An error thrown by the Single becomes the same action with null tokens. The
     * caller owns the returned Disposable.
     */
    private fun launchIdpBrowser(context: Context, idp: SocialProvider, environment: String, additionalParams: Map<String, String>): Disposable {
        return rxSingle {
            authenticationUseCases.authenticateWithSso.execute(context, idp, environment, additionalParams)
        }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({ handleOktaBrowserResult(it) }) {
            AppLog.logErrorWithException(it, "Social account okta authorization error")
            actions.accept(SignupAction.OnOktaBrowserSignInFlowResult(null, it))
        }

    }


    /**
     * Only AuthResult.Success yields tokens, and the raw Token is passed too so handleAction can
     * store it. A failed Result passes its exception. A successful Result holding any other
     * AuthResult passes a generic Exception, which handleAction reports as an authorization error,
     * not a cancellation.
     */
    private fun handleOktaBrowserResult(result: Result<AuthResult>) {
        when (val resultData = result.getOrNull()) {
            is AuthResult.Success -> {

                val token = resultData.token
                val tokens = AuthTokens(accessToken = token.accessToken, idToken = token.idToken, refreshToken = token.refreshToken)
                actions.accept(SignupAction.OnOktaBrowserSignInFlowResult(tokens, null, token))

            }
            else -> actions.accept(SignupAction.OnOktaBrowserSignInFlowResult(null, result.exceptionOrNull() ?: Exception("Browser sign-in failed")))
        }
    }


    /**
     * Selects which state field UpdateSignupField writes in reduce.
     */
    enum class SignupField {
        Email,
        Password,
        FirstName,
        LastName,
        Organization,
        PhoneNumber
    }

    /**
     * value() gives the lowercase string used in analytics properties and in the provisioning
     * browser command. socialProvider() maps Email to GOOGLE, so converting tokens to a session
     * always has a provider.
     */
    enum class SignupType {
        Email, Google, Apple;

        fun value(): String {
            return when (this) {
                Email -> "email"
                Google -> "google"
                Apple -> "apple"
            }
        }

        fun socialProvider(): SocialProvider {
            return when (this) {
                Google -> SocialProvider.GOOGLE
                Apple -> SocialProvider.APPLE
                else -> SocialProvider.GOOGLE
            }
        }
    }


    /**
     * Adapts environment choices to LabelInfo. getAmount returns the item text resource id,
     * getLabel the selected text, getText the item text and getCount the selected text id. type is
     * Any? and holds a string in the shown list.
     */
    data class SignupEnvironment(
        val itemTextId: Int,
        val selectedTextId: Int? = null,
        val itemText: String? = null,
        val selectedText: String? = null,
        val type: Any?
    ) : LabelInfo {
        override fun getAmount(): Int? = itemTextId
        override fun getLabel(): String? = selectedText
        override fun getText(): String? = itemText
        override fun getCount(): Int? = selectedTextId
    }

    /**
     * Immutable screen state, replaced through reduce. The validate* flags gate the error getters
     * below: each getter returns null until its flag is set, so errors appear only after a field
     * validation action or a submit attempt. socialAuthTokens and openId come from social sign-in.
     * socialAccountProvisioningRequestNonce holds the nonce expected back from the provisioning
     * flow.
     */
    data class SignupState(val isBusy: Boolean= false,
                           val emailAddress: String = "",
                           val password: String= "",
                           val firstName: String= "",
                           val lastName: String= "",
                           val organization: String= "",
                           val phoneNumber: String= "",
                           val signupType: SignupType= SignupType.Email,
                           val openId: String? = null,
                           val environment: String = "",
                           val validate: Boolean = false,
                           val validateEmail: Boolean = false,
                           val validatePassword: Boolean = false,
                           val validateFirstName: Boolean = false,
                           val validateLastName: Boolean = false,
                           val validateOrganizationName: Boolean = false,
                           val validatePhoneNumber: Boolean = false,
                           val validateAdditionalDetails: Boolean = false,
                           val lastValidationError: SignupError? = null,
                           val signupCountry: CountryDialCode = CountryDialCode.defaultUs(),
                           val gdprConsent: Boolean = true,
                           val browserSessionInProgress: Boolean= false,
                           val signupOfferCode: String? = null,
                           val socialAuthTokens: AuthTokens? = null,
                           val socialAccountProvisioningRequestNonce: String? = null) {


        // Applies only to Email sign-up with validateEmail on. The order decides which error
        // shows: validateFieldInput's error first, then emoji, then address format.
        fun getEmailError(): SignupError? {
            if (validateEmail && signupType == SignupType.Email) {
                if (emailAddress.validateFieldInput() != null) return emailAddress.validateFieldInput()
                if (emailAddress.containsEmoji()) return SignupError.EmailContainsEmoji
                if (!emailAddress.isEmail()) return SignupError.InvalidEmailAddress
            }
            return null
        }

        // With validation on, emoji or invalid characters give InvalidCharacters. Otherwise the
        // result of validateFieldInput is returned, which is null when the name is accepted.
        fun getFirstNameError(): SignupError? {
            if (!validateFirstName) return null

            return if (!firstName.containsEmoji() && !firstName.containsInvalidChars()) {
                firstName.validateFieldInput()
            } else {
                SignupError.InvalidCharacters
            }
        }

        // A blank last name never reports an error, matching isLastNameValid, which treats blank
        // as valid.
        fun getLastNameError(): SignupError? {
            if (!validateLastName || lastName.isBlank()) return null

            return if (!lastName.containsEmoji() && !lastName.containsInvalidChars()) {
                lastName.validateFieldInput()
            } else {
                SignupError.InvalidCharacters
            }
        }

        // Emoji is checked before validateFieldInput, and isValidText last, so one organization
        // value shows only the first failing rule.
        fun getOrganizationError(): SignupError? {
            if (!validateOrganizationName) return null

            return if (organization.containsEmoji()) {
                SignupError.InvalidCharacters
            } else if (organization.validateFieldInput() != null) {
                organization.validateFieldInput()
            } else if (!organization.isValidText()) {
                SignupError.InvalidCharacters
            } else null
        }

        // Email sign-up only. Unsafe is reported last, after the length and same-as-email checks
        // pass. It shows only while lastValidationError still holds Unsafe, which
        // UpdateBreachedPasswordError sets and the next password edit clears.
        fun getPasswordError(): SignupError? {
            if (validatePassword && signupType == SignupType.Email) {
                if (password.validateFieldInput() != null) return password.validateFieldInput()
                if (password.trim().length < PASSWORD_LENGTH) return SignupError.PasswordTooShort
                if (password.trim().length > FIELD_MAX_LENGTH) return SignupError.MaxLengthError
                if (password == emailAddress) return SignupError.PasswordSameAsEmail
                if (lastValidationError == SignupError.Unsafe) return SignupError.Unsafe
            }
            return null
        }


        // The string here is the local number followed by the dial code, trimmed at the ends. Only
        // digits and length are checked afterwards, so the order of the two parts does not change
        // the result. The flag is checked after the string is built, and an unvalidated field
        // returns null.
        fun getPhoneError(): SignupError? {
            val phone = (phoneNumber + signupCountry.dialCode).trim()
            if (!validatePhoneNumber) return null

            if (phone.validateFieldInput() != null) {
                return phone.validateFieldInput()
            } else if (phone.containsEmoji()) {
                return SignupError.InvalidCharacters
            }
            for (i in phone.indices) {
                if (!Character.isDigit(phone[i])) {
                    return SignupError.InvalidCharacters
                }
            }

            // When the country is neither US nor Canada, a UK number needs 9, 11 or 12 characters
            // and gets the UK message. Any other country needs 9 to 16 and gets the generic
            // message. US and Canada need exactly 11 and get the US message. Example: 10
            // characters fails for the UK but passes for another country.
            if (!signupCountry.isUnitedStates && !signupCountry.isCanada) {
                if (signupCountry.isUnitedKingdom) {
                    if (phone.length != NINE_LENGTH && phone.length != ELEVEN_LENGTH && phone.length != TWELVE_LENGTH) {
                        return SignupError.ResourceErrorMessage(R.string.signup_phone_number_uk_error)
                    }
                    return null
                }
                if (phone.length >= MIN_PHONE_LENGTH && phone.length <= MAX_PHONE_LENGTH) {
                    return null
                }
                return SignupError.ResourceErrorMessage(R.string.signup_phone_number_generic_error)
            }
            if (phone.length != ELEVEN_LENGTH) {
                return SignupError.ResourceErrorMessage(R.string.signup_phone_number_us_error)
            }

            return null
        }

        // True only for email sign-up with a UK country; a social sign-up type always gives false.
        fun isUkPhone(): Boolean {
            return signupType == SignupType.Email && signupCountry.isUnitedKingdom
        }
    }

    /**
     * One-off events passed to emit for the view to act on, such as navigation, browser launches
     * and error messages; they are not stored in state. The Int message and title fields hold
     * string resource ids.
     */
    sealed class SignupCommand {
        data class SocialAccountProvisioningError(val error: ProvisioningError) : SignupCommand()
        data object SocialAccountProvisionUserAlreadyExistWithEmail : SignupCommand()
        data class SocialAccountAuthorizationError(val error: Throwable?) : SignupCommand()
        data object SocialAccountAuthorizationErrorUserCanceled : SignupCommand()
        data class GotoLoginScreen(val socialLogin: Boolean) : SignupCommand()
        data object ShowAdditionalSignupDetailsScreen : SignupCommand()
        data class OpenKnowledgeBaseArticle(val url: String) : SignupCommand()
        data class LaunchOktaSocialBrowserSignInFlow(val signupType: SignupType, val promptLogin: Boolean) : SignupCommand()
        /**
         * state carries the nonce that the provisioning response has to return for
         * OnLoginAppSignupBrowserFlowResult to accept it.
         */
        data class LaunchLoginAppSignupBrowserFlow(val socialProvider: String, val environment: String, val state: String) : SignupCommand()
        data class SignupAccountSuccess(val username: String, val password: String, val environment: String, val ssoSignup: Boolean) : SignupCommand()
        data class SignupSocialAccountSuccess(val account: Account) : SignupCommand()
        data class SignupSocialAccountError(val userName: String, val messageId: Int) : SignupCommand()
        data class EmailAccountAlreadyExist(val username: String) : SignupCommand()
        data class EmailSignupError(val errorMessageId: Int,val titleId: Int? = null) : SignupCommand()
        data object ResetSignupFields : SignupCommand()
        data object GoBackToSignup : SignupCommand()
        data object ShowDashboard : SignupCommand()
        data class ShowWarning(val messageId: Int) : SignupCommand()
    }

    /**
     * reduce applies each of these. handleAction and its helpers return mutations and do not write
     * state themselves.
     */
    sealed class SignupMutation {
        data class SetBusy(val busy: Boolean) : SignupMutation()
        /**
         * When email, names or openId in signupUserDetails are null, reduce keeps the values
         * already in state. authTokens replaces the stored tokens even when it is null.
         */
        data class UpdateSocialSignupUserDetails(val signupUserDetails: SignupUserDetails, val signupType: SignupType, val isBusy: Boolean, val browserSessionInProgress: Boolean, val environment: String, val authTokens: AuthTokens?) : SignupMutation()
        data class UpdateLoginAppRequestNonce(val nonce: String?) : SignupMutation()
        data class UpdateBrowserSessionStatus(val signupType: SignupType, val browserSessionInProgress: Boolean, val isBusy: Boolean) : SignupMutation()
        data class UpdateBreachedPasswordError(val error: SignupError?) : SignupMutation()
        data class UpdateSignupField(val value: String, val type: SignupField) : SignupMutation()
        data class UpdateEnvironment(val environment: String) : SignupMutation()
        data class UpdateGdprConsent(val consent: Boolean) : SignupMutation()
        data class UpdateCountry(val country: CountryDialCode) : SignupMutation()
        data class SignupWithEmailValidation(val validateEmail: Boolean, val validatePassword: Boolean) : SignupMutation()
        data class FirstNameValidation(val validateFirstName: Boolean) : SignupMutation()
        data class LastNameValidation(val validateLastName: Boolean) : SignupMutation()
        data class OrganizationNameValidation(val validateOrganizationName: Boolean) : SignupMutation()
        data class PhoneNumberValidation(val validatePhoneNumber: Boolean) : SignupMutation()
        data class SignupDetailsValidation(val validateFirstName: Boolean, val validateLastName: Boolean, val validateOrganizationName: Boolean, val validatePhoneNumber: Boolean) : SignupMutation()
        /**
         * excludeEmail keeps the email address; OnNavigateBackToSignup sets it when going back to
         * the sign-up screen.
         */
        data class Reset(val excludeEmail: Boolean = false) : SignupMutation()
    }

    /**
     * value is the string resource id to show. The fixed errors are data objects, so the == checks
     * against Unsafe in reduce and getPasswordError match the single instance. ErrorMessage and
     * ResourceErrorMessage are plain classes, so two of them with the same id are not equal.
     */
    sealed class SignupError(val value: Int) {
        data object EmailContainsEmoji : SignupError(R.string.email_error_contains_emoji)
        data object InvalidEmailAddress : SignupError(R.string.error_invalid_email_address)
        data object PasswordTooShort : SignupError(R.string.password_too_short)
        data object PasswordSameAsEmail : SignupError(R.string.password_cannot_be_email)
        data object MaxLengthError : SignupError(R.string.signup_max_length_error)
        data object Unsafe : SignupError(R.string.signup_password_unsafe)
        class ErrorMessage(value: Int) : SignupError(value)
        class ResourceErrorMessage(value: Int) : SignupError(value)
        data object InvalidCharacters : SignupError(R.string.error_contains_emoji)
    }

    /**
     * Returns a new state for each mutation. Reset also emits ResetSignupFields. The when covers
     * the sealed SignupMutation exhaustively, so a new mutation does not compile until it is
     * handled here.
     */
    override fun reduce(state: SignupState, mutation: SignupMutation): SignupState {
        return when (mutation) {
            is SignupMutation.SetBusy -> state.copy(isBusy = mutation.busy)

            is SignupMutation.UpdateSignupField -> when (mutation.type) {
                SignupField.Email -> state.copy(emailAddress = mutation.value)
                // Editing the password drops a breached-password Unsafe error, so getPasswordError
                // stops reporting it. Other validation errors are kept.
                SignupField.Password -> state.copy(
                    password = mutation.value,
                    lastValidationError = if (state.lastValidationError == SignupError.Unsafe) null else state.lastValidationError
                )
                SignupField.FirstName -> state.copy(firstName = mutation.value)
                SignupField.LastName -> state.copy(lastName = mutation.value)
                SignupField.Organization -> state.copy(organization = mutation.value)
                SignupField.PhoneNumber -> state.copy(phoneNumber = mutation.value)
            }

            is SignupMutation.SignupWithEmailValidation -> state.copy(
                validateEmail = mutation.validateEmail,
                validatePassword = mutation.validatePassword
            )

            is SignupMutation.FirstNameValidation -> state.copy(validateFirstName = mutation.validateFirstName)

            is SignupMutation.SignupDetailsValidation -> state.copy(
                validateFirstName = mutation.validateFirstName,
                validateLastName = mutation.validateLastName,
                validateOrganizationName = mutation.validateOrganizationName,
                validatePhoneNumber = mutation.validatePhoneNumber
            )

            is SignupMutation.LastNameValidation -> state.copy(validateLastName = mutation.validateLastName)

            is SignupMutation.OrganizationNameValidation -> state.copy(validateOrganizationName = mutation.validateOrganizationName)

            is SignupMutation.PhoneNumberValidation -> state.copy(validatePhoneNumber = mutation.validatePhoneNumber)

            is SignupMutation.UpdateEnvironment -> state.copy(environment = mutation.environment)

            is SignupMutation.UpdateSocialSignupUserDetails -> state.copy(
                isBusy = mutation.isBusy,
                emailAddress = mutation.signupUserDetails.email ?: state.emailAddress,
                firstName = mutation.signupUserDetails.firstName ?: state.firstName,
                lastName = mutation.signupUserDetails.lastName ?: state.lastName,
                signupType = mutation.signupType,
                openId = mutation.signupUserDetails.openId ?: state.openId,
                environment = mutation.environment,
                socialAuthTokens = mutation.authTokens
            )

            is SignupMutation.UpdateBreachedPasswordError -> state.copy(
                isBusy = false,
                validate = true,
                validatePassword = true,
                lastValidationError = mutation.error
            )

            is SignupMutation.Reset -> {
                // The command is emitted from inside reduce, so the view clears its inputs as this
                // state is produced. openId becomes an empty string, not null.
                emit(SignupCommand.ResetSignupFields)
                // Environment, country, GDPR consent and offer code survive a reset.
                state.copy(
                    isBusy = false,
                    emailAddress = if (mutation.excludeEmail) state.emailAddress else "",
                    password = "",
                    firstName = "",
                    lastName = "",
                    organization = "",
                    phoneNumber = "",
                    signupType = SignupType.Email,
                    openId = "",
                    validate = false,
                    validateEmail = false,
                    validatePassword = false,
                    validateFirstName = false,
                    validateLastName = false,
                    validateOrganizationName = false,
                    validatePhoneNumber = false,
                    validateAdditionalDetails = false,
                    lastValidationError = null,
                    browserSessionInProgress = false,
                    socialAuthTokens = null,
                    socialAccountProvisioningRequestNonce = null
                )
            }

            is SignupMutation.UpdateGdprConsent -> state.copy(gdprConsent = mutation.consent)

            // Phone validation is kept only while the country stays the same.
            is SignupMutation.UpdateCountry -> state.copy(
                validatePhoneNumber = if (state.signupCountry == mutation.country) state.validatePhoneNumber else false,
                signupCountry = mutation.country
            )

            is SignupMutation.UpdateBrowserSessionStatus -> state.copy(
                isBusy = mutation.isBusy,
                signupType = mutation.signupType,
                browserSessionInProgress = mutation.browserSessionInProgress
            )

            is SignupMutation.UpdateLoginAppRequestNonce -> state.copy(socialAccountProvisioningRequestNonce = mutation.nonce)
        }
    }

    /**
     * Maps each action to mutations and emits commands along the way. Simple branches return
     * Observable.just or Observable.empty. The network branches return chains whose mutations
     * arrive once the call completes.
     */
    override fun handleAction(action: SignupAction): Observable<SignupMutation> {
        return when (action) {
            is SignupAction.ResetSignupForm -> {
                Observable.just(SignupMutation.Reset())
            }

            is SignupAction.EnteredSignupDetailsScreen -> {
                analytics.trackScreen("S:Signup Details Screen")
                Observable.empty()
            }

            is SignupAction.UpdateSignupField -> {
                Observable.just(SignupMutation.UpdateSignupField(action.value, action.type))
            }

            is SignupAction.UpdateEnvironment -> {
                Observable.just(SignupMutation.UpdateEnvironment(action.environment))
            }


            // Submit on the first screen. Only a fully valid form runs the breached-password
            // check, whose result decides between the warning and
            // ShowAdditionalSignupDetailsScreen. Otherwise both validation flags turn on, so
            // getEmailError and getPasswordError show their messages.
            SignupAction.ContinueWithEmailTapped -> {
                if (isFormValid()) {

                    checkBreachedPassword(currentState.password)

                } else {
                    Observable.just(SignupMutation.SignupWithEmailValidation(true, true))
                }
            }

            // validateEmail is set only while the email is invalid, so a corrected entry hides the
            // error. The password flag is left as it was.
            SignupAction.EmailFieldValidation -> {
                Observable.just(SignupMutation.SignupWithEmailValidation(!isEmailValid(), currentState.validatePassword))
            }

            // A valid password clears both flags. An invalid one turns on the password flag and
            // clears the email flag.
            SignupAction.PasswordFieldValidation -> {
                if (isPasswordValid()) {
                    // The breached-password check is built here but not subscribed.
                    checkBreachedPassword(currentState.password)
                    Observable.just(SignupMutation.SignupWithEmailValidation(false, false))
                } else {
                    Observable.just(SignupMutation.SignupWithEmailValidation(false, true))
                }
            }

            // Each field check stores the negated result, so its flag is on exactly while the
            // field fails and the matching getter then reports the reason.
            SignupAction.FirstNameFieldValidation -> {
                Observable.just(SignupMutation.FirstNameValidation(!isFirstNameValid()))
            }

            SignupAction.LastNameFieldValidation -> {
                Observable.just(SignupMutation.LastNameValidation(!isLastNameValid()))
            }

            SignupAction.OrganizationNameFieldValidation -> {
                Observable.just(SignupMutation.OrganizationNameValidation(!isOrganizationValid()))
            }

            // Uses the same dial code plus local number string as canSubmitSignup, so this flag
            // agrees with the submit check.
            SignupAction.PhoneNumberFieldValidation -> {
                Observable.just(SignupMutation.PhoneNumberValidation(!isPhoneValid(currentState.signupCountry.dialCode + currentState.phoneNumber)))
            }

            // Starts browser sign-in with promptLogin true. State records type Google and a
            // running browser session with busy off. The outcome returns later as
            // OnOktaBrowserSignInFlowResult.
            SignupAction.ContinueWithGoogleTapped -> {
                analytics.trackEvent("U:Continue with Google Tapped")
                val signupType = SignupType.Google
                emit(SignupCommand.LaunchOktaSocialBrowserSignInFlow(signupType, true))
                Observable.just(SignupMutation.UpdateBrowserSessionStatus(signupType, true, false))
            }

            is SignupAction.OnOktaBrowserSignInFlowResult -> {
                // Any exception ends the flow with Reset. User cancellation tracks an analytics
                // event and gets its own command; every other error is passed on in
                // SocialAccountAuthorizationError.
                if (action.authorizationException != null) {
                    if (action.authorizationException is AuthException.UserCancelled) {
                        analytics.trackEvent("E:Authorization Canceled")
                        emit(SignupCommand.SocialAccountAuthorizationErrorUserCanceled)
                    } else {
                        emit(SignupCommand.SocialAccountAuthorizationError(action.authorizationException))
                    }
                    Observable.just(SignupMutation.Reset())
                } else {
                    // Tokens become user details through the same session conversion as
                    // handleSsoSignupTokens. Missing tokens or a failed conversion lead to an
                    // authorization error and Reset.
                    val userDetails = action.authTokens?.let {
                        it.toSession(currentState.environment, true, currentState.signupType.socialProvider())
                    }?.toSocialLoginData()
                    if (userDetails != null) {
                        // When the raw token is present, it is stored under an account named by
                        // the email, or "social_login_user" when the email is null, before
                        // continuing. Without it, continuation starts from an immediate true.
                        val tokenSaved: Single<Boolean> = if (action.token != null) {
                            val account = Account(userDetails.email ?: "social_login_user", currentState.environment, true)
                            rxSingle {
                                credentialStore.storeToken(action.token, account)
                                true
                            }
                        } else {
                            rxSingle { true }
                        }
                        // The signup type comes from the user details, not from the state set when
                        // the browser was launched.
                        val signupType = userDetails.toSocialProvider
                        tokenSaved.toObservable().flatMap { continueSocialSignup(signupType, userDetails, it) }
                    } else {
                        emit(SignupCommand.SocialAccountAuthorizationError(Exception("Social account authorization error")))
                        Observable.just(SignupMutation.Reset())
                    }
                }
            }

            is SignupAction.OnLoginAppSignupBrowserFlowResult -> {
                // Three outcomes are handled: an error, a success with a response, or neither. The
                // error and neither cases emit a provisioning command and return Reset.
                val signupResult = action.signupResult
                if (signupResult.error != null) {
                    val error = signupResult.error
                    // An existing email gets its own analytics event and command. Every other
                    // provisioning error is tracked as a Provision failure and passed on
                    // unchanged.
                    if (error == ProvisioningError.EmailAlreadyExists) {
                        crashReporting.logWarning("Failed to signup sso user: email already exist!.")
                        crashReporting.logError(Throwable(error.toString()))
                        analytics.trackEventWithProperties("E:User Account already exists", mapOf("signupType" to currentState.signupType.value()))
                        emit(SignupCommand.SocialAccountProvisionUserAlreadyExistWithEmail)
                    } else {
                        crashReporting.logWarning("Failed to provision sso user. error_code: " + error.errorCode)
                        crashReporting.logError(Throwable(error.toString()))
                        analytics.trackEventWithProperties("E:Signup Failure", mapOf(
                            "signupType" to currentState.signupType.value(),
                            "errorType" to "Provision"
                        ))
                        emit(SignupCommand.SocialAccountProvisioningError(error))
                    }
                    Observable.just(SignupMutation.Reset())
                } else if (signupResult.isSuccess && signupResult.response != null) {
                    // The response nonce has to equal the one stored by
                    // UpdateLoginAppRequestNonce, so a response from another request is rejected.
                    // After Reset the stored nonce is null, which matches only a null response
                    // nonce.
                    if (signupResult.response.nonce != currentState.socialAccountProvisioningRequestNonce) {
                        AppLog.error("Rejecting response due to request/response nonce mismatch")
                        crashReporting.logWarning("Failed to provision sso user. nonce mismatch error")
                        crashReporting.logError(Throwable("Rejecting sso provisioning response since nonce mismatch"))
                        emit(SignupCommand.SocialAccountProvisioningError(ProvisioningError.NonceMismatch))
                        analytics.trackEventWithProperties("E:Signup Failure", mapOf(
                            "signupType" to currentState.signupType.value(),
                            "errorType" to "NonceMismatch"
                        ))
                        return Observable.just(SignupMutation.Reset())
                    }
                    analytics.trackEventWithProperties("E:Signup Success", mapOf("signupType" to currentState.signupType.value()))
                    // The refresh uses an account named by the state email, which
                    // UpdateSocialSignupUserDetails filled from the social details when they had
                    // one. The refreshed tokens go through handleSsoSignupTokens, with
                    // SetBusy(true) emitted first.
                    val account = Account(currentState.emailAddress, currentState.environment, true)
                    appLoginManager.refreshTokens(account, true).subscribeOn(backgroundScheduler)
                        .flatMapObservable { handleSsoSignupTokens(action, it) }
                        .subscribeOn(backgroundScheduler)
                        .startWithItem(SignupMutation.SetBusy(true))
                } else {
                    crashReporting.logWarning("SSO signup failure for unknown reason")
                    crashReporting.logError(Throwable("SSO signup failure for unknown reason"))
                    analytics.trackEventWithProperties("E:Signup Failure", mapOf(
                        "signupType" to currentState.signupType.value(),
                        "errorType" to "Unknown"
                    ))
                    // No provisioning error code exists in this case, so Unknown is built with -1.
                    emit(SignupCommand.SocialAccountProvisioningError(ProvisioningError.Unknown(-1)))
                    Observable.just(SignupMutation.Reset())
                }
            }

            // Going to login from here also resets the form. GoToLoginTapped below navigates
            // without a reset.
            SignupAction.ContinueWithLoginTapped -> {
                emit(SignupCommand.GotoLoginScreen(false))
                Observable.just(SignupMutation.Reset())
            }

            SignupAction.ContinueWithSocialLoginTapped -> {
                emit(SignupCommand.ShowDashboard)
                Observable.just(SignupMutation.SetBusy(false))
            }

            SignupAction.GoToLoginTapped -> {
                emit(SignupCommand.GotoLoginScreen(false))
                Observable.empty()
            }

            // Reset(true) keeps the typed email when returning to the sign-up screen.
            SignupAction.OnNavigateBackToSignup -> {
                emit(SignupCommand.GoBackToSignup)
                Observable.just(SignupMutation.Reset(true))
            }

            is SignupAction.SignupTrialUserTapped -> {
                // Submit on the details screen; canSubmitSignup has to pass first. Email then
                // submits the email sign-up with state values and the country code. Google updates
                // customer info and authenticates. Apple returns a validation mutation whose flags
                // are all off, since each check just passed. When details are invalid, the flags
                // are set so the getters show errors.
                val signupType = currentState.signupType
                if (canSubmitSignup()) {
                    when (signupType) {
                        SignupType.Email -> return signUpEmail(
                            currentState.environment, currentState.emailAddress, currentState.password,
                            currentState.firstName, currentState.lastName, currentState.organization,
                            currentState.phoneNumber, currentState.gdprConsent,
                            currentState.signupCountry.code, action.deviceTypeForAnalytics
                        )

                        SignupType.Google -> {
                            analytics.trackEventWithProperties("U:Signup Done Tapped", mapOf("signupType" to currentState.signupType.value()))
                            // The tokens come from state, where the social flows stored them. A
                            // null token set passes a null access token on to createSocialAccount.
                            val authTokens = currentState.socialAuthTokens
                            return createSocialAccount(
                                authTokens?.accessToken, currentState.environment, currentState.emailAddress,
                                currentState.firstName, currentState.lastName, currentState.organization,
                                currentState.phoneNumber, currentState.signupCountry.code
                            )
                        }

                        else -> return Observable.just(SignupMutation.SignupDetailsValidation(
                            !isFirstNameValid(), !isLastNameValid(), !isOrganizationValid(),
                            !isPhoneValid(currentState.signupCountry.dialCode + currentState.phoneNumber)
                        ))
                    }
                }
                Observable.just(SignupMutation.SignupDetailsValidation(
                    !isFirstNameValid(), !isLastNameValid(), !isOrganizationValid(),
                    !isPhoneValid(currentState.signupCountry.dialCode + currentState.phoneNumber)
                ))
            }

            is SignupAction.UpdateGdprConsent -> {
                Observable.just(SignupMutation.UpdateGdprConsent(action.consent))
            }

            is SignupAction.UpdateCountry -> {
                Observable.just(SignupMutation.UpdateCountry(action.country))
            }

            // URLs come from remote config keys. When a key yields null, no command is emitted;
            // these link branches always return an empty Observable.
            SignupAction.DoNotSellPersonalInformationTapped -> {
                remoteParameters.getString("do_not_sell_info_url")?.let {
                    emit(SignupCommand.OpenKnowledgeBaseArticle(it))
                }
                Observable.empty()
            }

            SignupAction.PrivacyNoticeTapped -> {
                remoteParameters.getString("privacy_policy_url")?.let {
                    emit(SignupCommand.OpenKnowledgeBaseArticle(it))
                }
                Observable.empty()
            }

            SignupAction.TermsAndConditionsTapped -> {
                remoteParameters.getString("tandc_url")?.let {
                    emit(SignupCommand.OpenKnowledgeBaseArticle(it))
                }
                Observable.empty()
            }

            SignupAction.TermsOfServiceTapped -> {
                remoteParameters.getString("tos_url")?.let {
                    emit(SignupCommand.OpenKnowledgeBaseArticle(it))
                }
                Observable.empty()
            }

            is SignupAction.ContinueWithSocialSignup -> {
                // environment!! throws if the details carry no environment. This branch sets busy
                // true and takes the environment from the details.
                val environment = action.socialUserDetails.environment!!
                val nonce = UUID.randomUUID().toString()
                val userDetails = action.socialUserDetails
                val accessToken = userDetails.accessToken
                val authTokens = if (accessToken != null) AuthTokens(accessToken, idToken = userDetails.idToken, refreshToken = userDetails.refreshToken) else null
                emit(SignupCommand.LaunchLoginAppSignupBrowserFlow(action.socialUserDetails.toSocialProvider.value(), environment, nonce))
                Observable.just(
                    SignupMutation.UpdateSocialSignupUserDetails(userDetails, action.socialUserDetails.toSocialProvider, true, true, environment, authTokens),
                    SignupMutation.UpdateLoginAppRequestNonce(nonce)
                )
            }

            is SignupAction.ContinueWithCollectingAdditionalDetails -> {
                // Builds tokens the same way as ContinueWithSocialSignup, but only shows the
                // additional details screen with the busy and browser flags off. No nonce is
                // created.
                val environment = action.socialUserDetails.environment!!
                val accessToken = action.socialUserDetails.accessToken
                val authTokens = if (accessToken != null) AuthTokens(accessToken, idToken = action.socialUserDetails.idToken, refreshToken = action.socialUserDetails.refreshToken) else null
                emit(SignupCommand.ShowAdditionalSignupDetailsScreen)
                Observable.just(SignupMutation.UpdateSocialSignupUserDetails(action.socialUserDetails, action.socialUserDetails.toSocialProvider, false, false, environment, authTokens))
            }
        }
    }

    /**
     * Runs the password check task. A failed Single becomes Result.success(false) through
     * falseOnError, so a failing check is handled as not breached. SetBusy(true) is emitted first.
     */
    private fun checkBreachedPassword(password: String): Observable<SignupMutation> {

        return breachedPassword.startTask(password).onErrorReturn { falseOnError(it) }
            .flatMapObservable { handleBreachedPasswordResult(it) }.startWithItem(SignupMutation.SetBusy(true))


    }

    private fun falseOnError(it: Throwable): Result<Boolean> {

        return Result.success(false)
    }

    /**
     * getOrDefault(false) treats a failed Result like false. A true value means breached: a
     * warning command plus the Unsafe error, whose reduce branch also turns busy off. Otherwise
     * the step is tracked, the next screen is shown and busy is cleared.
     */
    private fun handleBreachedPasswordResult(result: Result<Boolean>): ObservableSource<SignupMutation> {
        if (result.getOrDefault(false)) {
            emit(SignupCommand.ShowWarning(R.string.signup_warnings_review))
            return Observable.just(SignupMutation.UpdateBreachedPasswordError(SignupError.Unsafe))
        }
        analytics.trackEventWithProperties("U:Signup Screen Next Tapped", mapOf("signupType" to currentState.signupType.value()))
        emit(SignupCommand.ShowAdditionalSignupDetailsScreen)
        return Observable.just(SignupMutation.SetBusy(false))
    }

    /**
     * Public wrapper that takes an Activity and passes it on as the Context for the SSO call. It
     * returns the Disposable for the caller to manage.
     */
    fun launchIdpBrowserFlow(activity: Activity, idp: SocialProvider, environment: String, additionalParams: Map<String, String>) : Disposable {
        return launchIdpBrowser(activity, idp, environment, additionalParams)
    }


    /**
     * Inputs from the view, plus the two browser results that are fed back; handleAction has one
     * branch for each.
     */
    sealed class SignupAction {
        data object ContinueWithSocialLoginTapped : SignupAction()

        data class ContinueWithSocialSignup(val socialUserDetails: SignupUserDetails) : SignupAction()
        data class ContinueWithCollectingAdditionalDetails(val socialUserDetails: SignupUserDetails) : SignupAction()
        data class SignupTrialUserTapped(val deviceTypeForAnalytics: String) : SignupAction()
        data object ContinueWithLoginTapped : SignupAction()

        data object EmailFieldValidation : SignupAction()

        data object PasswordFieldValidation : SignupAction()

        data object FirstNameFieldValidation : SignupAction()

        data object LastNameFieldValidation : SignupAction()

        data object OrganizationNameFieldValidation : SignupAction()

        data object PhoneNumberFieldValidation : SignupAction()

        data object GoToLoginTapped : SignupAction()

        data object ContinueWithGoogleTapped : SignupAction()

        data object ContinueWithEmailTapped : SignupAction()

        data object TermsOfServiceTapped : SignupAction()

        data object PrivacyNoticeTapped : SignupAction()

        data object TermsAndConditionsTapped : SignupAction()

        data object DoNotSellPersonalInformationTapped : SignupAction()

        data object EnteredSignupDetailsScreen : SignupAction()
        data object OnNavigateBackToSignup : SignupAction()
        data object ResetSignupForm : SignupAction()


        data class UpdateEnvironment(val environment: String) : SignupAction()
        data class UpdateGdprConsent(val consent: Boolean) : SignupAction()
        /**
         * Inside this class, handleOktaBrowserResult and launchIdpBrowser each set exactly one of
         * authTokens and authorizationException. token carries the raw credential that
         * handleAction stores.
         */
        data class OnOktaBrowserSignInFlowResult(val authTokens: AuthTokens?, val authorizationException: Throwable?, val token: Token? = null) : SignupAction()
        data class OnLoginAppSignupBrowserFlowResult(val signupResult: SignupResult) : SignupAction()
        data class UpdateCountry(val country: CountryDialCode) : SignupAction()
        data class UpdateSignupField(val value: String, val type: SignupField) : SignupAction()
    }


    fun isCustomSignupEnabled(): Boolean {

        return false
    }


    /**
     * Appends tracking and redirect query parameters to baseUrl using OkHttp's HttpUrl builder,
     * which encodes the values. The redirect URI is added both as goto and as error_callback. If
     * baseUrl does not parse as an HTTP or HTTPS URL, it is returned unchanged.
     */
    fun buildGoogleSsoUrl(baseUrl: String, deviceTypeForAnalytics: String, loginAppRedirectUri: String): String {
        return baseUrl.toHttpUrlOrNull()?.newBuilder()?.addQueryParameter("ctct_provision_origin", "Toolkit Android App - Google SSO")?.addQueryParameter("ctct_website_signup_flow", "try")
            ?.addQueryParameter("ctct_website_device_type", deviceTypeForAnalytics)?.addQueryParameter("ctct_website_signup_origin", "Toolkit Android App - Google SSO")
            ?.addQueryParameter("goto", loginAppRedirectUri)?.addQueryParameter("error_callback", loginAppRedirectUri)?.build()?.toString() ?: baseUrl
    }

    /**
     * Limits shared by the is*Valid checks and the SignupState getters. PASSWORD_LENGTH is a
     * minimum, and FIELD_MAX_LENGTH is the upper bound for password, last name and organization.
     * The phone constants are exact lengths or the 9 to 16 range, applied to dial code plus
     * number.
     */
    companion object {

        private const val PASSWORD_LENGTH = 12
        private const val FIELD_MAX_LENGTH = 80
        private const val NINE_LENGTH = 9
        private const val ELEVEN_LENGTH = 11
        private const val TWELVE_LENGTH = 12
        private const val MIN_PHONE_LENGTH = 9
        private const val MAX_PHONE_LENGTH = 16

    }
}
