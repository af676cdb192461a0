/*
 * Drives SignupViewModel end to end against an in-process GatewayServer. Each test builds a fresh
 * view model with viewModel(), which wires the real auth, session and password-check code to the
 * stub's base URL. The test feeds SignupAction values into the view model's actions and reads
 * SignupCommand values from its effects or fields of its currentState. Assertions cover both the
 * emitted commands and what the gateway's store then holds. The two Compose tests host a screen in
 * a Robolectric ComponentActivity and poll with waitFor, walking the view tree through
 * composeRoot, all and nodes to reach semantics nodes.
 */
package signup

import analytics.CompositeAnalytics
import analytics.CompositeLogger
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.compose.rememberNavController
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ApplicationProvider
import app.account.SignupCustomerInfoUseCase
import app.account2.PwnedPasswordChecker
import app.account3.AccountBlockedApi
import app.accounts.AccountPrefs
import app.accounts.AccountStore
import app.api2.ApiClient
import app.auth3.OieCredentialStore
import app.auth3.OktaClientProvider
import app.auth3.OktaConfigProvider
import app.auth3.OktaSessionManager
import app.auth3.OktaSsoLoginService
import app.auth4.AccountBlockedFetcher
import app.auth4.AuthenticationFlowImpl
import app.auth4.CustomerInfoFetcher
import app.auth4.PollingAuthenticator
import app.auth4.RemediationResolver
import app.auth4.SsoAuthenticationFlow
import app.auth4.SsoAuthenticator
import app.auth4.UpdateSsoCustomerInfoUseCase
import app.auth4.VerifyPasscodeFlow
import app.auth4.VerifyTotpUseCaseImpl
import app.config.CompositeConfigSource
import app.recaptcha.RecaptchaFactory
import app.di.AccountSessionManager
import app.gateway.account.CustomerApi
import app.login.AppLoginUseCase
import app.splash.AuthenticateAccountUseCase
import auth.module.AuthModule
import com.melvevex.toolkit.R
import com.melvevex.toolkit.signup.browser.SignupManagementActivity
import com.melvevex.toolkit.signup.browser.SignupRequest
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import signup.SignupViewModel.SignupAction
import signup.SignupViewModel.SignupCommand
import signup.SignupViewModel.SignupField
import stubs.gateway.GatewayServer
import stubs.gateway.PasswordRangeServer

/** The email sign-up (through the app: AccessFlowTest): a taken email, the form's checks, a breached password, a social sign-up in the browser. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignupTest {
    // its windows compose on the rule's clock, not on a frame clock an earlier test in this JVM left behind
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * JUnit makes a new instance for each test, so each test gets its own gateway and store, and
     * stop() shuts it down afterwards.
     */
    private val gateway = GatewayServer()
    private val baseUrl = gateway.start()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val moshi = Moshi.Builder().build()
    /**
     * Retrofit uses the first converter that accepts a type, so String bodies go through the
     * scalars converter and every other type through Moshi.
     */
    private val retrofit = Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(moshi)).addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build()
    private val blockedApi = retrofit.create(AccountBlockedApi::class.java)
    private val credentials = OieCredentialStore(app)
    /**
     * One session manager and credential store are shared by every view model a test builds, so a
     * second view model sees the accounts the first one saved.
     */
    private val sessions = AccountSessionManager(AccountStore(AccountPrefs(app.getSharedPreferences("accounts", Context.MODE_PRIVATE), moshi)), blockedApi, credentials,
        recaptcha = RecaptchaFactory.create(app, CompositeLogger()))

    /**
     * Builds a new Okta and auth-flow graph on each call, but reuses the test's retrofit,
     * credentials and sessions fields.
     */
    private fun viewModel(): SignupViewModel {
        val oktaConfig = OktaConfigProvider(app)
        val clients = OktaClientProvider(app, oktaConfig)
        val okta = OktaSessionManager(oktaConfig, clients)
        val module = AuthModule()
        val resolver = RemediationResolver()
        val router = module.provideNavigationMenu()
        // The anonymous UpdateSsoCustomerInfoUseCase overrides nothing, so it runs only the
        // interface's own default members.
        val useCases = module.provideAuthFlow(
            AuthenticationFlowImpl(okta, router, resolver), SsoAuthenticationFlow(okta, router, resolver),
            PollingAuthenticator(okta, resolver), resolver, VerifyPasscodeFlow(resolver, okta, router),
            VerifyTotpUseCaseImpl(resolver, okta, router), SsoAuthenticator(OktaSsoLoginService(oktaConfig, clients)),
            CustomerInfoFetcher(retrofit.create(CustomerApi::class.java)), object : UpdateSsoCustomerInfoUseCase {},
            AccountBlockedFetcher(blockedApi), AppLoginUseCase(sessions),
        )
        // The password checker gets its own ApiClient on the same base URL, with a token provider
        // that returns null, so its range lookups reach PasswordRangeServer through the stub.
        return SignupViewModel(
            CompositeAnalytics(), CompositeConfigSource(emptyList()), useCases, credentials, CompositeLogger(), sessions,
            PwnedPasswordChecker(ApiClient(baseUrl, { null }, "toolkit-test", HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {}).passwordRangeService), AuthenticateAccountUseCase(sessions),
            SignupCustomerInfoUseCase(moshi), MainScope(),
        )
    }

    /**
     * Sends one UpdateSignupField action per field, in list order. "Lantern-Harbor-9" is the
     * password the breach test registers and the password the first test signs in with.
     */
    private fun SignupViewModel.fillIn(email: String) {
        listOf(
            SignupField.Email to email, SignupField.Password to "Lantern-Harbor-9", SignupField.FirstName to "Ann",
            SignupField.LastName to "Lee", SignupField.Organization to "Ann's Shop", SignupField.PhoneNumber to "5551234567",
        ).forEach { (field, value) -> actions.accept(SignupAction.UpdateSignupField(value, field)) }
    }

    /**
     * Runs after every test, including failing ones, so no server outlives its test.
     */
    @After
    fun stop() = gateway.shutdown()

    /**
     * Each round moves the Compose clock one frame, runs the main-looper tasks due within the next
     * 16 ms, then tries find. Sleeping 10 ms lets work on other threads, such as network calls,
     * move on. After 500 rounds, at least 5 s of sleep, it fails.
     */
    private fun <T> waitFor(find: () -> T?): T {
        repeat(500) {
            compose.mainClock.advanceTimeByFrame()
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS)
            // A find that throws counts as not found yet, which covers first() with no match and a
            // missing Compose root.
            runCatching(find).getOrNull()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("not shown in time")
    }

    /**
     * A depth-first search in child order: the view itself if it is a Compose root, otherwise the
     * first root found among its descendants, or null.
     */
    private fun View.composeRoot(): ViewRootForTest? = this as? ViewRootForTest
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).composeRoot() } }

    /**
     * Flattens the tree in pre-order, with the node itself first.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /**
     * The unmerged tree keeps a button's text on its own child node. If nothing has composed yet,
     * the !! throws, which waitFor treats as not found.
     */
    private fun View.nodes() = composeRoot()!!.semanticsOwner.unmergedRootSemanticsNode.all()

    @Test
    fun emailSignupCreatesTheUserAndATakenEmailIsRefused() {
        val vm = viewModel()
        // Subscribing before any action is sent means no command can be missed.
        val commands = vm.effects.test()
        vm.fillIn("ann@shop.example")
        vm.actions.accept(SignupAction.ContinueWithEmailTapped)
        // Blocks until at least one command arrives, or fails when the test observer's wait times
        // out.
        commands.awaitCount(1)
        assertEquals(SignupCommand.ShowAdditionalSignupDetailsScreen, commands.values().last())

        vm.actions.accept(SignupAction.SignupTrialUserTapped("phone"))
        commands.awaitCount(2)
        // The success command carries the email and password the form was filled with.
        assertEquals(SignupCommand.SignupAccountSuccess("ann@shop.example", "Lantern-Harbor-9", "", false), commands.values().last())
        // the new user signs in with the password given at sign-up
        assertTrue(gateway.store.signIn("ann@shop.example", "Lantern-Harbor-9") != null)
        assertEquals("Ann's Shop", gateway.store.table("customers")["ann@shop.example"]?.get("organization_name"))

        // A second view model with the same gateway store and sessions, to try the same email
        // again.
        val again = viewModel()
        val refused = again.effects.test()
        again.fillIn("ann@shop.example")
        // Goes straight to the final sign-up tap without the email step, so the only command
        // expected is the refusal.
        again.actions.accept(SignupAction.SignupTrialUserTapped("phone"))
        refused.awaitCount(1)
        assertEquals(SignupCommand.EmailAccountAlreadyExist("ann@shop.example"), refused.values().last())
        // The refused attempt did not give the existing user a new password.
        assertTrue(gateway.store.signIn("ann@shop.example", "other-password-1") == null)
    }

    @Test
    fun theEmailFormNamesAnEmptyFieldABadEmailAShortPasswordAndOneEqualToTheEmail() {
        val vm = viewModel()
        val commands = vm.effects.test()
        // mapOf keeps insertion order, so the cases run top to bottom on one view model. Each key
        // is an (email, password) pair and each value the expected (email error, password error),
        // where null means no error. Each case overwrites only the email and password; the other
        // fields stay empty.
        mapOf( // the message each field shows
            ("" to "Lantern-Harbor-9") to (R.string.signup_empty_field_error_message to null),
            ("bo@shop" to "Lantern-Harbor-9") to (R.string.error_invalid_email_address to null),
            ("bo@shop.example" to "Lantern-9") to (null to R.string.password_too_short),
            ("bo.lee@shop.example" to "bo.lee@shop.example") to (null to SignupViewModel.SignupError.PasswordSameAsEmail.value),
        ).forEach { (form, errors) ->
            vm.actions.accept(SignupAction.UpdateSignupField(form.first, SignupField.Email))
            vm.actions.accept(SignupAction.UpdateSignupField(form.second, SignupField.Password))
            vm.actions.accept(SignupAction.ContinueWithEmailTapped)
            // The form's toString() is the failure message, naming the case that failed.
            assertEquals(form.toString(), errors, vm.currentState.getEmailError()?.value to vm.currentState.getPasswordError()?.value)
        }
        // No case emitted any command, so the details step was never reached.
        commands.assertNoValues() // the details step is not offered
        assertTrue(gateway.store.user("bo@shop.example") == null)
    }

    /**
     * Checks the email on its own, with no continue tap.
     */
    @Test
    fun leavingTheEmailFieldWithABadEmailNamesIt() {
        val vm = viewModel()
        vm.actions.accept(SignupAction.UpdateSignupField("bo@shop", SignupField.Email))
        vm.actions.accept(SignupAction.EmailFieldValidation)
        assertEquals(R.string.error_invalid_email_address, vm.currentState.getEmailError()?.value)
    }

    @Test
    fun aBreachedPasswordIsFlaggedByTheRangeServiceAndCreatesNothing() {
        // The breached set lives on PasswordRangeServer itself, not on this test's gateway, so it
        // outlives the test. The finally block empties it so later tests in the same JVM are
        // unaffected.
        PasswordRangeServer.addBreached("Lantern-Harbor-9", 42)
        try {
            val vm = viewModel()
            val commands = vm.effects.test()
            vm.fillIn("dee@shop.example")
            vm.actions.accept(SignupAction.ContinueWithEmailTapped)
            commands.awaitCount(1)
            // A breached password yields the review warning instead of the details screen.
            assertEquals(SignupCommand.ShowWarning(R.string.signup_warnings_review), commands.values().last())
            assertTrue(gateway.store.user("dee@shop.example") == null)
        } finally {
            PasswordRangeServer.breached.clear()
        }
    }

    @Test
    fun theEmailFormsLogInButtonShowsItsTextAndOpensTheLogInScreen() {
        val vm = viewModel()
        val commands = vm.effects.test()
        // setup() takes the activity through create, start and resume, so setContent composes at
        // once.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { SignupWithEmail(navHostController = rememberNavController(), reactor = vm) }
        // The clickable node and the node carrying the "Log in" text can differ in the unmerged
        // tree, so the search checks the clickable node's whole subtree for the text.
        val button = waitFor { activity.window.decorView.nodes().first { node -> SemanticsActions.OnClick in node.config && node.all().any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Log in" } == true } } }
        // Calls the node's click lambda directly, without going through the rule's input
        // injection.
        button.config[SemanticsActions.OnClick].action!!()
        // Polls until the exact command GotoLoginScreen(false) appears among those emitted.
        waitFor { commands.values().firstOrNull { it == SignupCommand.GotoLoginScreen(false) } }
    }

    @Test
    fun socialSignupOpensTheSignupPageAndACancelledPageShowsTheFailure() {
        val vm = viewModel()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The five trailing lambdas do nothing.
        activity.setContent { SignupNavigationContainer(vm, rememberNavController(), SignupRoute.Signup.route, {}, {}, {}, {}, {}) }
        // More than one node means the navigation container has composed its start screen past the
        // root.
        waitFor { activity.window.decorView.nodes().takeIf { it.size > 1 } }
        // a social user unknown to the app, handed over from the log-in screen
        vm.actions.accept(SignupAction.ContinueWithSocialSignup(SignupUserDetails("cy@shop.example", "Cy Lee", "Cy", "Lee", "google", "google", null, null, "", "token", null, null)))
        // Robolectric records the intent the screen started for a result, and this polls until one
        // is there.
        val started = waitFor { shadowOf(activity).nextStartedActivityForResult }.intent
        assertEquals(SignupManagementActivity::class.java.name, started.component?.className)
        val request = started.getParcelableExtra<SignupRequest>(SignupManagementActivity.getAuthRequestExtraKey())!!
        // The page URL is the gateway's signup path with the provider and the request's own nonce,
        // followed by more parameters.
        assertTrue(request.uri, request.uri.startsWith("${baseUrl}signup?socialProvider=google&mobile_nonce=${request.nonce}&"))
        // no Custom Tabs browser here: the page's activity answers cancelled, which the screen reports
        val pageActivity = Robolectric.buildActivity(SignupManagementActivity::class.java, started).setup().get()
        assertTrue(pageActivity.isFinishing)
        val page = shadowOf(pageActivity)
        // Robolectric does not deliver results between activities by itself, so the page's result
        // code and data are handed back to the host activity here.
        shadowOf(activity).receiveResult(started, page.resultCode, page.resultIntent)
        waitFor { activity.window.decorView.nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "We could not sign you up with that account" } == true } }
    }
}
