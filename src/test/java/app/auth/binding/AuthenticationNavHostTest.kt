/*
 * Renders AuthenticationNavHost in a Robolectric activity on top of SignInSetup's gateway and view
 * model, and drives it as a user would. The login form is built from classic Android views found
 * by id, but the code screen is Compose and is reached through its semantics tree. waitFor
 * advances the main looper between polls, so both kinds of UI and the view model's work keep
 * moving. One test signs in with a password and a second-factor code. The other taps the Google
 * button and checks the browser sign-in request and the message shown when it is refused.
 */
package app.auth.binding

import android.app.Application
import android.content.Context
import app.auth2.SignInSetup
import app.auth4.ContextAction
import com.melvevex.appconnect.Account
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.gateway.AuthEndpoints
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.compose.rememberNavController
import app.auth.SocialProvider
import app.auth2.SignInViewModel
import app.lifecycle.AutofillHelper
import com.melvevex.toolkit.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import messages.SignInErrorMessages
import java.util.concurrent.TimeUnit

/** The sign-in screens: password on the login screen, then the code screen the MFA challenge opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthenticationNavHostTest : SignInSetup() {
    /**
     * Polls find up to 500 times, each turn advancing the main looper by 16 ms and then sleeping
     * 10 ms of real time. That bounds the wait to about 8 seconds of looper time and 5 seconds of
     * sleeping before the test fails.
     */
    private fun <T> waitFor(find: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS)
            find()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("not shown in time")
    }

    /**
     * Depth-first search of the view tree for the first view that is a Compose root; returns null
     * when no view in the tree is one.
     */
    private fun View.composeRoot(): ViewRootForTest? = this as? ViewRootForTest
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).composeRoot() } }

    /**
     * Flattens a semantics node and all its descendants into one list, parent before children.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /**
     * True when any node in the subtree has a text entry exactly equal to text; a substring does
     * not match.
     */
    private fun SemanticsNode.says(text: String) = all().any { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
    }

    @Test
    fun passwordThenMfaCodeSignsIn() {
        gateway.store.addUser("bob@shop.example", "Crocus-7")
        // Registering a code for this user makes the gateway answer the password with a
        // second-factor challenge instead of finishing sign-in.
        AuthEndpoints.secondFactorCodes["bob@shop.example"] = "314159"
        var signedIn: Account? = null
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The login form is built of Material components, which need a Material theme.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        activity.setContent {
            // Only the sign-in callback records anything; the other callbacks do nothing.
            AuthenticationNavHost(viewModel(), rememberNavController(), AutofillHelper(app), {}, {}, { signedIn = it }, { _, _ -> }, {})
        }
        // The login form appears only after composition and navigation settle, so it is polled for
        // instead of read at once.
        val username = waitFor { activity.findViewById<EditText>(R.id.login_username) }
        username.setText("bob@shop.example")
        activity.findViewById<EditText>(R.id.login_password).setText("Crocus-7")
        activity.findViewById<View>(R.id.login_start).performClick()

        // A lambda rather than a value, so each poll reads a fresh semantics tree after
        // recomposition.
        val nodes = { activity.window.decorView.composeRoot()!!.semanticsOwner.unmergedRootSemanticsNode.all() }
        // The first node in the tree that accepts text input is taken as the code field.
        val codeField = waitFor { nodes().firstOrNull { SemanticsActions.SetText in it.config } }
        // No current account yet: the password alone must not complete sign-in.
        assertNull(accounts.currentAccount)
        // Invokes the node's SetText action directly, which puts the whole code into the field in
        // one step.
        codeField.config[SemanticsActions.SetText].action!!(AnnotatedString("314159"))
        val verify = waitFor { nodes().firstOrNull { SemanticsActions.OnClick in it.config && it.says("Verify") } }
        verify.config[SemanticsActions.OnClick].action!!()

        val bob = Account("bob@shop.example", "", false)
        // The account passed to the callback and the one the store now holds must both equal the
        // expected account.
        assertEquals(bob, waitFor { signedIn })
        assertEquals(bob, accounts.currentAccount)
    }

    @Test
    fun googleButtonStartsTheBrowserSignIn() {
        val asked = mutableListOf<Pair<SocialProvider, Map<String, String?>>>()
        // Wraps the real SSO action so the provider and parameters it was asked for are recorded,
        // but only once the real call has returned.
        val vm = viewModel(sso = { real ->
            object : ContextAction {
                override suspend fun execute(context: Context, socialProvider: SocialProvider, environment: String, additionalParameters: Map<String, String?>) =
                    real.execute(context, socialProvider, environment, additionalParameters).also { asked += socialProvider to additionalParameters }
            }
        })
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        activity.setContent { AuthenticationNavHost(vm, rememberNavController(), AutofillHelper(app), {}, {}, {}, { _, _ -> }, {}) }
        waitFor { activity.findViewById<View>(R.id.google_login) }.performClick()

        // The browser sign-in at Google's identity provider asks for fresh credentials; its stand-in refuses it,
        // and the refusal's message shows though the log-in screen collects the effects too.
        assertEquals(SocialProvider.GOOGLE to mapOf("prompt" to "login"), waitFor { asked.singleOrNull() })
        // Waits until the view model is no longer busy, so the refusal has been handled before the
        // toast is read.
        waitFor { true.takeIf { !vm.currentState.isBusy } }
        // The generic sign-in error text is shown as the latest toast.
        assertEquals(app.getString(SignInErrorMessages.GENERIC), waitFor { ShadowToast.getTextOfLatestToast() })
        assertNull(accounts.currentAccount)
    }
}
