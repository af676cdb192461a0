/*
 * Drives SignInViewModel through the second factors the gateway offers a user enrolled with SMS,
 * push and TOTP. A lazily built view model forwards every effect into an unbounded channel from an
 * unconfined scope. nextEffect takes those effects in order with a timeout, so each step can
 * assert the effect the previous call caused. The push test waits for the gateway's poll count to
 * rise and then approves the challenge. The SMS and TOTP tests send a wrong code first and then
 * the right one.
 */
package app.auth2

import android.app.Application
import app.auth2.SignInViewModel.SignInEffect
import com.melvevex.appconnect.Account
import com.melvevex.authentication.model.Authenticator
import com.melvevex.authentication.model.Authenticator.MethodType
import com.okta.idx.kotlin.dto.IdxAuthenticator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import messages.SignInErrorMessages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.gateway.AuthEndpoints

/** The second factors after the password: Okta Verify's push (polled until approved), an SMS code and a TOTP code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MfaVerifyTest : SignInSetup() {
    private val dee = "dee@shop.example"
    /**
     * Unlimited capacity, so trySend never drops an effect while nobody is receiving.
     */
    private val effects = Channel<Any>(Channel.UNLIMITED)
    /**
     * Unconfined runs the collector in the calling thread until its first suspension, so
     * collection starts as soon as the view model is first built.
     */
    private val collecting = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Lazy, so the view model and its collector are created on first use, after enrolDee has
     * seeded the gateway.
     */
    private val vm by lazy { viewModel().also { vm -> collecting.launch { vm.effects.collect { effects.trySend(it) } } } }

    /**
     * Waits up to 10 seconds for the next effect; otherwise the timeout fails the test.
     */
    private fun nextEffect(): Any = runBlocking { withTimeout(10_000) { effects.receive() } }

    @Before
    fun enrolDee() {
        gateway.store.addUser(dee, "Aster-9")
        // Each method maps to its code; push maps to null because it is approved on the device
        // rather than typed.
        AuthEndpoints.factors[dee] = mapOf(
            IdxAuthenticator.Method.SMS to "271828", IdxAuthenticator.Method.PUSH to null, IdxAuthenticator.Method.TOTP to "161803",
        )
    }

    @After
    fun clearFactors() {
        // Cancels the collector and empties the AuthEndpoints tables, which are shared across
        // tests and outlive this test instance.
        collecting.cancel()
        AuthEndpoints.factors.clear()
        AuthEndpoints.pushChallenges.clear()
    }

    /** The password, then the MFA choice (Okta Verify stands there as its push), then Okta Verify's own choice. */
    private fun openOktaVerify(): Authenticator {
        vm.signIn(dee, "Aster-9", "")
        // Only SMS and push are offered at the first choice; TOTP appears only among Okta Verify's
        // own methods, checked below.
        assertEquals(SignInEffect.ShowMfaSelector(listOf(MethodType.SMS, MethodType.PUSH)), nextEffect())
        vm.selectAuthenticator(MethodType.PUSH)
        val verify = (nextEffect() as SignInEffect.ShowMfaMethodSelector).authenticator
        assertEquals(listOf(MethodType.PUSH, MethodType.TOTP), verify.methods)
        return verify
    }

    private fun assertSignedIn() {
        val account = Account(dee, "", false)
        assertEquals(SignInEffect.LoginSuccess(account), nextEffect())
        assertEquals(account, accounts.currentAccount)
        // The stored access token must belong to this user at the gateway, not merely exist.
        val token = runBlocking { credentials.getTokens(account) }!!.accessToken
        assertEquals(dee, gateway.store.userForToken(token)?.username)
    }

    @Test
    fun pushIsPolledWhilePendingAndSignsInOnceApproved() {
        val verify = openOktaVerify()
        vm.selectMethod(verify, MethodType.PUSH)
        assertEquals(SignInEffect.ShowPushVerificationScreen(verify), nextEffect())

        // The push waits on dee's device: the app's poll is answered pending, and no one is signed in.
        runBlocking { withTimeout(10_000) { while ((AuthEndpoints.pushChallenges[dee]?.polls?.get() ?: 0) < 1) delay(50) } }
        val push = AuthEndpoints.pushChallenges.getValue(dee)
        assertFalse(push.approved)
        assertNull(accounts.currentAccount)
        // No effect has arrived while the push is still pending.
        assertTrue(effects.isEmpty)

        // Once the push is approved, the view model's next poll completes the sign-in that
        // assertSignedIn checks.
        assertTrue(AuthEndpoints.approvePush(dee))
        assertSignedIn()
    }

    @Test
    fun smsCodeSignsInAndAWrongOneShowsTheInvalidCodeError() {
        vm.signIn(dee, "Aster-9", "")
        assertEquals(SignInEffect.ShowMfaSelector(listOf(MethodType.SMS, MethodType.PUSH)), nextEffect())
        runBlocking { vm.selectAuthenticator(MethodType.SMS).join() } // the code screen shows before the choice is sent
        val screen = nextEffect() as SignInEffect.ShowTokenVerificationScreen
        // SMS offers a resend; TOTP, in the last test, does not.
        assertEquals(MethodType.SMS to true, screen.methodType to screen.allowResend)

        vm.verifyCode(MethodType.SMS, "000000")
        val error = nextEffect() as SignInEffect.ShowError
        // The error is compared by its resolved string text, not by its resource id.
        assertEquals("That code is not valid. Check it and try again.", app.getString(error.messageId))
        assertNull(accounts.currentAccount)

        vm.verifyCode(MethodType.SMS, "271828")
        assertSignedIn()
    }

    @Test
    fun totpCodeSignsInAndAWrongOneShowsTheInvalidCodeError() {
        val verify = openOktaVerify()
        runBlocking { vm.selectMethod(verify, MethodType.TOTP).join() }
        val screen = nextEffect() as SignInEffect.ShowTokenVerificationScreen
        assertEquals(MethodType.TOTP to false, screen.methodType to screen.allowResend)

        vm.verifyCode(MethodType.TOTP, "271828") // the SMS code is not the TOTP code
        assertEquals(SignInEffect.ShowError(SignInErrorMessages.PASSCODE_INVALID), nextEffect())
        assertNull(accounts.currentAccount)

        vm.verifyCode(MethodType.TOTP, "161803")
        assertSignedIn()
    }
}
