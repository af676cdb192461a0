/*
 * Wraps the token set from a sign-in and reads the access token's JWT expiry once at construction,
 * so callers can ask whether a refresh is due.
 */
package app.auth

import android.util.Base64
import app.util2.AppLog
import org.json.JSONObject
import java.time.Duration
import java.time.Instant

data class AuthTokens(
    val accessToken: String,
    val refreshToken: String?,
    val idToken: String?,
) {

    /**
     * Computed in the class body, so it stays out of equals and is recomputed by copy.
     */
    val expiresAt: Instant? = parseExpiration(accessToken)

    /**
     * A null expiry counts as expiring; with duration 60s and exp 30s away, isAfter is false, so
     * this returns true.
     */
    fun isExpiringWithin(duration: Duration): Boolean =
        expiresAt?.isAfter(Instant.now().plusSeconds(duration.seconds)) != true

    // Reads the "exp" claim (seconds since epoch) from the JWT payload.
    private fun parseExpiration(accessToken: String): Instant? = try {
        val parts = accessToken.split('.')
        if (parts.size > 1) {
            val payloadJson = String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_WRAP), Charsets.UTF_8)
            val expirationEpoch = JSONObject(payloadJson).getLong("exp")
            // The claim is in seconds, so multiplying by 1000 gives the milliseconds ofEpochMilli
            // expects.
            Instant.ofEpochMilli(expirationEpoch * 1000)
        } else {
            null
        }
    } catch (e: Exception) {
        AppLog.warnWithException(e, "Failed to parse access_token to extract expiration")
        null
    }

    companion object
}
