package app.auth.binding

import analytics.CompositeAnalytics
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.account3.AccountBlockedApi
import app.accounts.AccountPrefs
import app.accounts.AccountStore
import app.auth3.OieCredentialStore
import app.auth3.OktaClientProvider
import app.auth3.OktaConfigProvider
import app.auth3.OktaSessionManager
import app.auth3.OktaSsoLoginService
import app.auth4.AccountBlockedFetcher
import app.auth4.AuthenticationFlowImpl
import app.auth4.ContextAction
import app.auth4.CustomerInfoFetcher
import app.auth4.PollingAuthenticator
import app.auth4.RemediationResolver
import app.auth4.SsoAuthenticationFlow
import app.auth4.SsoAuthenticator
import app.auth4.UpdateSsoCustomerInfoUseCase
import app.auth4.VerifyPasscodeFlow
import app.auth4.VerifyTotpUseCaseImpl
import app.config.CompositeConfigSource
import app.config.Preferences
import app.di.AccountSessionManager
import app.gateway.account.CustomerApi
import app.login.AppLoginUseCase
import auth.module.AuthModule
import com.melvevex.appconnect.Account
import com.melvevex.authentication.model.Authenticator.MethodType
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import messages.SignInErrorMessages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import stubs.gateway.AuthEndpoints
import stubs.gateway.GatewayServer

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
import java.util.concurrent.TimeUnit

/** The sign-in screens: password on the login screen, then the code screen the MFA challenge opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthenticationNavHostTest {
    private val gateway = GatewayServer()
    private val baseUrl = gateway.start()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val moshi = Moshi.Builder().build()
    private val retrofit = Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build()
    private val blockedApi = retrofit.create(AccountBlockedApi::class.java)
    private val credentials = OieCredentialStore(app)
    private val accounts = AccountStore(AccountPrefs(app.getSharedPreferences("accounts", Context.MODE_PRIVATE), moshi))
    private val sessions = AccountSessionManager(accounts, blockedApi, credentials)

    private fun viewModel(config: Map<String, String> = emptyMap(), sso: (ContextAction) -> ContextAction = { it }): SignInViewModel {
        val oktaConfig = OktaConfigProvider(app)
        val clients = OktaClientProvider(app, oktaConfig)
        val okta = OktaSessionManager(oktaConfig, clients)
        val module = AuthModule()
        val router = module.provideNavigationMenu()
        val resolver = RemediationResolver()
        val useCases = module.provideAuthFlow(
            AuthenticationFlowImpl(okta, router, resolver), SsoAuthenticationFlow(okta, router, resolver),
            PollingAuthenticator(okta, resolver), resolver, VerifyPasscodeFlow(resolver, okta, router),
            VerifyTotpUseCaseImpl(resolver, okta, router), sso(SsoAuthenticator(OktaSsoLoginService(oktaConfig, clients))),
            CustomerInfoFetcher(retrofit.create(CustomerApi::class.java)), object : UpdateSsoCustomerInfoUseCase {},
            AccountBlockedFetcher(blockedApi), AppLoginUseCase(sessions),
        )
        val remote = object : Preferences {
            override fun getString(key: String) = config[key]
            override fun getValue(key: String): Any? = config[key]
            override fun getBoolean(key: String): Boolean? = null
            override fun clear() {}
        }
        return SignInViewModel(CompositeAnalytics(), CompositeConfigSource(listOf(remote)), useCases, credentials, environment = "")
    }

    @After
    fun stop() {
        AuthEndpoints.secondFactorCodes.clear()
        gateway.shutdown()
    }

    private fun <T> waitFor(find: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS)
            find()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("not shown in time")
    }

    private fun View.composeRoot(): ViewRootForTest? = this as? ViewRootForTest
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).composeRoot() } }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun SemanticsNode.says(text: String) = all().any { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
    }

    @Test
    fun passwordThenMfaCodeSignsIn() {
        gateway.store.addUser("bob@shop.example", "Crocus-7")
        AuthEndpoints.secondFactorCodes["bob@shop.example"] = "314159"
        var signedIn: Account? = null
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The login form is built of Material components, which need a Material theme.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        activity.setContent {
            AuthenticationNavHost(viewModel(), rememberNavController(), AutofillHelper(app), {}, {}, { signedIn = it }, { _, _ -> }, {})
        }
        val username = waitFor { activity.findViewById<EditText>(R.id.login_username) }
        username.setText("bob@shop.example")
        activity.findViewById<EditText>(R.id.login_password).setText("Crocus-7")
        activity.findViewById<View>(R.id.login_start).performClick()

        val nodes = { activity.window.decorView.composeRoot()!!.semanticsOwner.unmergedRootSemanticsNode.all() }
        val codeField = waitFor { nodes().firstOrNull { SemanticsActions.SetText in it.config } }
        assertNull(accounts.currentAccount)
        codeField.config[SemanticsActions.SetText].action!!(AnnotatedString("314159"))
        val verify = waitFor { nodes().firstOrNull { SemanticsActions.OnClick in it.config && it.says("Verify") } }
        verify.config[SemanticsActions.OnClick].action!!()

        val bob = Account("bob@shop.example", "", false)
        assertEquals(bob, waitFor { signedIn })
        assertEquals(bob, accounts.currentAccount)
    }

    @Test
    fun googleButtonStartsTheBrowserSignIn() {
        val asked = mutableListOf<Pair<SocialProvider, Map<String, String?>>>()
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

        // The browser sign-in at Google's identity provider asks for fresh credentials; its stand-in refuses it.
        assertEquals(SocialProvider.GOOGLE to mapOf("prompt" to "login"), waitFor { asked.singleOrNull() })
        waitFor { true.takeIf { !vm.currentState.isBusy } }
        assertNull(accounts.currentAccount)
    }
}
