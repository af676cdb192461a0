package app.auth2

import android.util.Base64
import app.auth.AuthTokens
import app.auth.AuthUserDetails
import app.auth.SocialProvider
import app.util2.AppLog
import com.okta.authfoundation.credential.Token
import org.json.JSONObject

/**
 * Converts [AuthTokens] from an Okta authentication result into an [AuthUserDetails] session.
 *
 * Parses the ID token for user information and sets session-level attributes
 * from the provided parameters. Returns null if the ID token cannot be parsed
 * (e.g., missing or invalid JWT format).
 *
 * @param environment The authentication environment
 * @param isTrusted Whether the current device is trusted
 * @param browserSignInIdp The provider used for browser-based sign-in, or null
 * @return An [AuthUserDetails] instance, or null if the ID token cannot be parsed
 */
fun AuthTokens.toSession(
    environment: String,
    isTrusted: Boolean,
    browserSignInIdp: SocialProvider? = null
): AuthUserDetails? {
    // Every user detail comes from the ID token payload, so without one there is no session.
    val idToken = this.idToken ?: return null

    // Claims parsed from the token are kept, and the session fields and raw tokens are laid over
    // them.
    return parseIdToken(idToken)?.copy(
        environment = environment,
        browserSignIn = isTrusted,
        browserSignInIdp = browserSignInIdp,
        accessToken = this.accessToken,
        idToken = idToken,
        refreshToken = this.refreshToken
    )
}

/**
 * Parses the JWT ID token payload to extract user information (username, name, idp, etc.).
 */
private fun parseIdToken(idToken: String): AuthUserDetails? {
    return try {
        val parts = idToken.split(".")
        // require(false) throws IllegalArgumentException, which the catch below turns into null
        // for tokens with fewer than three dot-separated parts.
        if (parts.size <= 2) require(false)
        val payload = String(Base64.decode(parts[1], Base64.URL_SAFE), Charsets.UTF_8)
        val json = JSONObject(payload)

        // Blank or absent claims count as missing, so the order is preferred_username, then email,
        // then sub, and the result is null only when all three are blank.
        val username = json.optString("preferred_username").takeIf { it.isNotBlank() }
            ?: json.optString("email").takeIf { it.isNotBlank() }
            ?: json.optString("sub").takeIf { it.isNotBlank() }

        // optString returns "" for absent keys, so these fields are empty strings, never null.
        AuthUserDetails(
            username = username,
            name = json.optString("name"),
            firstName = json.optString("firstName"),
            lastName = json.optString("lastName"),
            platformUserId = json.optString("platformUserId", ""),
            idp = json.optString("idp"),
            openId = json.optString("openId"),
            idToken = idToken
        )
    } catch (e: Exception) {
        // Bad Base64, bad JSON or a short token are logged here, and the caller gets null instead
        // of an exception.
        AppLog.warnWithException(e, "OktaWebAuthenticationService: Failed to parse ID token for username")
        null
    }
}

/**
 * Converts token claims into an [AuthUserDetails] session.
 */
fun Token.toSessionFromClaims(
    environment: String,
    isTrusted: Boolean,
    browserSignInIdp: SocialProvider?
): AuthUserDetails? {
    // Without an ID token there is nothing to parse.
    val idToken = this.idToken ?: return null

    return parseIdToken(idToken)?.copy(
        environment = environment,
        browserSignIn = isTrusted,
        browserSignInIdp = browserSignInIdp,
        accessToken = this.accessToken,
        idToken = this.idToken,
        refreshToken = this.refreshToken
    )
}
