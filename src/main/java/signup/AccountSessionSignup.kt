package signup

import app.api2.ApiClient
import app.auth.AuthTokens
import app.di.AccountSessionManager
import app.errors.EmailAlreadyExistsException
import app.recaptcha.TokenAction
import com.melvevex.appconnect.Account
import com.melvevex.appconnect.signup.SignupRequest
import com.melvevex.appconnect.signup.SignupResponse
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import java.net.HttpURLConnection
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/*
 * The sign-up members SignupViewModel calls on AccountSessionManager, which doesn't hold them:
 * the new user is created at the gateway of the chosen environment (no session exists yet).
 */
private interface SignupApi {
    @POST("v1/signup")
    fun signup(@Body request: SignupRequest): Single<Response<SignupResponse>>
}

/** Creates the user; true once the gateway took it, an [EmailAlreadyExistsException] when the email is taken. */
fun AccountSessionManager.signup(
    environment: String, username: String, firstName: String, lastName: String, organization: String,
    phone: String, password: String, gdprConsent: Boolean, countryCode: String, stateCode: String?,
    accountInfo: Map<String, String>, analyticsAccountInfo: Map<String, String>
): Single<Boolean> {
    val api = Retrofit.Builder().baseUrl(ApiClient.baseUrlFor(environment))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
        .build().create(SignupApi::class.java)
    // The SIGNUP token; a failure to get one reaches the view model as a WrapperException.
    val token = recaptcha?.let { client ->
        rxSingle { try { client.generateToken(TokenAction.SIGNUP) } catch (e: Exception) { throw WrapperException(e) } }
    } ?: Single.just("")
    return token.flatMap { recaptchaToken ->
        api.signup(SignupRequest(
            username = username, organizationName = organization, firstName = firstName, lastName = lastName,
            email = username, phone = phone, stateCode = stateCode, password = password, countryCode = countryCode,
            soProps = accountInfo, messageData = analyticsAccountInfo,
            recaptchaToken = recaptchaToken, recaptchaSiteKey = recaptcha?.siteKey ?: "", recaptchaAction = "signup"
        ))
    }.map { response ->
        when {
            response.isSuccessful -> true
            response.code() == HttpURLConnection.HTTP_CONFLICT -> throw EmailAlreadyExistsException(username)
            else -> throw IllegalStateException("Sign-up failed: ${response.code()}")
        }
    }
}

/**
 * New tokens for a social account that was just provisioned in the browser, from the credential store
 * that holds the account's sign-in (stored when the browser sign-in returned); a failure when it has none.
 */
fun AccountSessionManager.refreshTokens(account: Account, force: Boolean): Single<Result<AuthTokens>> = rxSingle {
    runCatching {
        val store = credentialStore ?: throw IllegalStateException("No credential store")
        (if (force) store.forceRefreshTokens(account) else store.getTokens(account))
            ?: throw IllegalStateException("Tokens of ${account.username} could not be refreshed")
    }
}
