/*
 * Tests ChangePasswordViewModel's validation and its save through the gateway for user ann. The
 * view model runs on the trampoline scheduler, with its breach check going to PasswordRangeServer
 * and its change going through the legacy account service. One test feeds five password cases into
 * a single view model, each as a sequence of actions ending in Save. For each case it polls until
 * an error resource appears and checks that it is the expected one. At the end it checks that
 * ann's stored password never changed.
 */
package app.changepassword

import android.app.Application
import app.account2.ChangePasswordAdapter
import app.account2.PwnedPasswordChecker
import app.api2.ApiClient
import app.changepassword.ChangePasswordViewModel.Action
import app.config.CompositeConfigSource
import com.melvevex.toolkit.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer
import stubs.gateway.PasswordRangeServer

/** Each fault of the new password, and a wrong current one (the gateway's answer), is named and changes nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChangePasswordTest {
    private val gateway = GatewayServer()
    private val url = gateway.start()

    @After
    fun stop() {
        // The breached set lives on PasswordRangeServer itself rather than on this gateway
        // instance, so the password added by the test is cleared here and cannot leak into other
        // tests.
        PasswordRangeServer.breached.clear()
        gateway.shutdown()
    }

    /**
     * Checks done up to 500 times with 20 ms sleeps in between, about ten seconds at most. The
     * return leaves waitFor as soon as done is true; on timeout it ends quietly and leaves the
     * next assertion to fail.
     */
    private fun waitFor(done: () -> Boolean) = repeat(500) { if (done()) return else Thread.sleep(20) }

    @Test
    fun aShortEmailLikeMismatchedBreachedPasswordOrAWrongCurrentOneIsNamed() {
        gateway.store.addUser("ann", "secret")
        PasswordRangeServer.addBreached("Lantern-Harbor-9", 42)
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {})
        val vm = ChangePasswordViewModel(CompositeConfigSource(emptyList()), ChangePasswordAdapter(client.accountServiceLegacy),
            PwnedPasswordChecker(client.passwordRangeService), ChangePasswordViewModel.State("ann", "ann@shop.example"), Schedulers.trampoline())

        // Each case maps the current, new and confirm passwords to the expected error. The new
        // password may be 7 characters long, or equal to the email in a different case, or differ
        // from its confirmation, or be the breached one added above. In the last case the current
        // password is wrong, which only the gateway can tell.
        mapOf(
            Triple("secret", "short-7", "short-7") to R.string.password_too_short,
            Triple("secret", "ANN@shop.example", "ANN@shop.example") to R.string.password_cannot_be_email,
            Triple("secret", "n3w-Secret", "n3w-Secret!") to R.string.change_password_mismatch,
            Triple("secret", "Lantern-Harbor-9", "Lantern-Harbor-9") to R.string.signup_password_unsafe,
            Triple("wrong", "n3w-Secret", "n3w-Secret") to R.string.change_password_current_invalid,
        ).forEach { (passwords, error) ->
            listOf(Action.UpdateCurrentPassword(passwords.first), Action.UpdateNewPassword(passwords.second),
                Action.UpdateConfirmPassword(passwords.third), Action.Save).forEach(vm.actions::accept)
            // Some checks need a round trip to the range server or the gateway, so the error is
            // polled for rather than read at once.
            waitFor { vm.currentState.errorRes != null }
            // The Triple's text is the failure message, so a failing assertion names the case that
            // broke.
            assertEquals(passwords.toString(), error, vm.currentState.errorRes)
        }
        // After all five cases ann still has the original password, so no case completed a change.
        assertEquals("secret", gateway.store.user("ann")!!.password)
    }
}
