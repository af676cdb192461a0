/*
 * Checks toSessionFromClaims, which builds session details from a Token whose ID token payload
 * holds JSON claims. idToken assembles a three-part token with a base64url payload; only the
 * middle part carries data here, since the header and signature parts are fixed words. A missing
 * ID token, or one that does not split into three parts, yields no session.
 */
package app.auth2

import android.app.Application
import android.util.Base64
import app.auth.SocialProvider
import com.okta.authfoundation.credential.Token
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** After a Google or Apple sign-in the user's details come from the ID token's claims. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OktaSessionMapperTest {
    private fun idToken(claims: String): String {
        // URL-safe, unwrapped and unpadded base64, the encoding JWT payloads use.
        val payload = Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        return "header.$payload.signature"
    }

    /**
     * Only the ID token varies; the access and refresh tokens are fixed so the session can be
     * checked to carry them over.
     */
    private fun token(idToken: String?) = Token("Bearer", 3600, "access-1", "openid", "refresh-1", idToken, null, null)

    @Test
    fun claimsGiveTheUserAndTheSessionKeepsTheTokens() {
        val details = token(idToken("""{"email":"ann@shop.example","sub":"00u1","firstName":"Ann","idp":"google-idp"}"""))
            .toSessionFromClaims("s1", true, SocialProvider.GOOGLE)!!
        // without preferred_username the email names the user
        assertEquals("ann@shop.example", details.username)
        assertEquals("Ann", details.firstName)
        // The environment and browser sign-in arguments pass straight through into the details.
        assertEquals("s1", details.environment)
        assertTrue(details.browserSignIn)
        assertEquals(SocialProvider.GOOGLE, details.browserSignInIdp)
        assertEquals("access-1", details.accessToken)
        assertEquals("refresh-1", details.refreshToken)
    }

    @Test
    fun noOrMalformedIdTokenGivesNoSession() {
        assertNull(token(null).toSessionFromClaims("s1", true, SocialProvider.APPLE))
        // A token with only two dot-separated parts yields null, like a missing one.
        assertNull(token("only.two").toSessionFromClaims("s1", true, SocialProvider.APPLE))
    }
}
