/*
 * Runs sign-in against an in-memory user directory that is installed as the flow library's current
 * directory before each test. Each test starts an interaction flow, takes its first response and
 * passes it, with a field map, to a remediation handler; the router picks the handler for a
 * response from its ordered list. A successful response is exchanged for tokens by
 * RemediationResolver, and the issued access token is mapped back to its user.
 */
package remediation

import android.app.Application
import android.net.Uri
import app.auth.AuthResult
import app.auth3.AuthException
import app.auth4.RemediationResolver
import com.okta.idx.kotlin.client.IdxUserDirectory
import com.okta.idx.kotlin.client.InteractionCodeFlow
import com.okta.idx.kotlin.dto.IdxResponse
import kotlinx.coroutines.runBlocking
import oauth.OAuth2Client
import oauth.OAuth2Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Log in with password (and MFA code) through the app's remediation handlers, as the sign-in flow runs them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInRemediationTest {
    /**
     * This directory is set as IdxUserDirectory.current in setUp, so flows created afterwards look
     * up these users.
     */
    private val users = IdxUserDirectory.InMemory()
    private val router = HandlerRouter(
        listOf(EnrollmentRemediation(), OktaVerifyHandler(), PasswordHandler(), PasscodeHandler(), TotpHandler(), IdentifyRemediation())
    )

    @Before
    fun setUp() {
        users.addUser("ann@shop.example", "Tulip-42")
        // This user has a second-factor code, so a correct password leads to a challenge instead
        // of a finished login.
        users.addUser("bob@shop.example", "Crocus-7", secondFactorCode = "314159")
        IdxUserDirectory.current = users
    }

    /**
     * start must come before resume; the pair gives later calls both the flow and its first
     * response.
     */
    private fun startedFlow(): Pair<InteractionCodeFlow, IdxResponse> = runBlocking {
        val flow = InteractionCodeFlow(OAuth2Client.create(OAuth2Config("app", "openid", "http://127.0.0.1")))
        flow.start(Uri.parse("com.melvevex.toolkit:/callback"))
        flow to flow.resume().getOrThrow()
    }

    @Test
    fun passwordLoginIssuesTokensAndWrongPasswordIsRefused() = runBlocking {
        val (flow, first) = startedFlow()
        val handler = router.findHandler(first)
        assertTrue(handler is IdentifyRemediation)

        // The password differs only in letter case, and the handler reports the refusal as a
        // failed result instead of throwing.
        val refused = handler!!.execute(flow, first, mapOf("identifier" to "ann@shop.example", "passcode" to "tulip-42"))
        assertEquals(AuthException.AuthenticationFailed(), refused.exceptionOrNull())

        // The same first response is used again after the refusal.
        val accepted = handler.execute(flow, first, mapOf("identifier" to "ann@shop.example", "passcode" to "Tulip-42"))
        val done = accepted.getOrThrow() as IdxResponse
        assertTrue(done.isLoginSuccessful)
        val tokens = RemediationResolver().execute(flow, done).getOrThrow()
        val issued = (tokens as AuthResult.Success).token
        assertEquals("ann@shop.example", users.userForToken(issued.accessToken))
    }

    @Test
    fun blankPasswordFailsBeforeTheServerIsAsked() = runBlocking {
        val (flow, first) = startedFlow()
        // The blank passcode is refused with FieldCannotBeBlank before the server is asked.
        val result = IdentifyRemediation().execute(flow, first, mapOf("identifier" to "ann@shop.example", "passcode" to ""))
        assertEquals(AuthException.FieldCannotBeBlank, result.exceptionOrNull())
    }

    @Test
    fun mfaCodeIsCheckedByThePasscodeHandler() = runBlocking {
        val (flow, first) = startedFlow()
        val challenge = IdentifyRemediation()
            .execute(flow, first, mapOf("identifier" to "bob@shop.example", "passcode" to "Crocus-7")).getOrThrow() as IdxResponse
        assertFalse(challenge.isLoginSuccessful)
        val handler = router.findHandler(challenge) as PasscodeHandler

        val wrong = handler.execute(flow, challenge, handler.buildPasscodeMap("000000"))
        assertEquals(AuthException.PasscodeInvalid(), wrong.exceptionOrNull())

        // After a wrong code, the flow is resumed to get a fresh response, and the right code is
        // sent against that response instead of the old challenge.
        val retry = flow.resume().getOrThrow()
        val right = handler.execute(flow, retry, handler.buildPasscodeMap("314159")).getOrThrow() as IdxResponse
        assertTrue(right.isLoginSuccessful)
    }
}
