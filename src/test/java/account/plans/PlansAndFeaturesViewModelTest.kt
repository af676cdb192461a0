/*
 * Tests the plans sheet view model against an in-process gateway server. Setup starts the gateway,
 * signs ann in and stores a running trial plan. Each test then stores a user role, builds the view
 * model, loads the App segment and checks the primary action offered. The use cases share one API
 * client that carries ann's token. They also share one config source, which answers only the
 * "plans_and_features" key, so every other config read gets null.
 */
package account.plans

import analytics.CompositeAnalytics
import android.app.Application
import app.account2.PlanDetailsFetcher
import app.account2.UserRolesFetcher
import app.api2.ApiClient
import app.billing.BillingCountryRepository
import app.config.CompositeConfigSource
import app.config.Preferences
import app.di.AccountPrefs
import app.di5.AccountBillingCountryCode
import app.di5.PlanAndFeatureCtaConfig
import app.di5.PlansAndFeaturesDataSource
import app.di5.PlansAndFeaturesLoader
import app.di5.PlansAndFeaturesUseCases
import app.di5.PlayStoreCountryCode
import app.di5.SupportPhoneNumbers
import app.provider.AccountPreferences
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.account.plans.PlansAndFeaturesSegment
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer
import java.util.Locale

/** The plans sheet: the account's plan, the user's role and the country's features decide what it offers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlansAndFeaturesViewModelTest {

    private val gateway = GatewayServer()
    private val moshi = Moshi.Builder().build()
    private lateinit var client: ApiClient

    /**
     * The config document has one plan, Lite, and two sections. The SMS section's only feature
     * lists "ca" under includeCountries, while the Email feature has no country list.
     */
    private val document = mapOf("version" to 2, "app" to mapOf("plans" to listOf(mapOf("name" to mapOf("en" to "Lite"))),
        "sections" to listOf(
            mapOf("title" to mapOf("en" to "Email"), "features" to listOf(mapOf("title" to mapOf("en" to "Sends"), "values" to listOf(true)))),
            mapOf("title" to mapOf("en" to "SMS"), "features" to listOf(mapOf("title" to mapOf("en" to "Texts"),
                "values" to listOf(true), "includeCountries" to listOf("ca")))))))

    @Before
    fun start() {
        // The gateway must be running before ann can be added and signed in. The client's token
        // lambda captures the token from that sign-in, so every request is made as ann.
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
        // Status "T" with an expiry in 2030 makes this a trial plan that is still running.
        gateway.store.put("plans", mutableMapOf("id" to "ann", "owner" to "ann", "status" to "T", "campaignTypesAvailable" to listOf(1),
            "trialExpirationDate" to "2030-01-01T00:00:00Z", "planGroupId" to 7,
            "currentPlan" to mapOf("id" to 12, "type" to "TRIAL", "description" to "Free trial")))
    }

    @After
    fun stop() = gateway.shutdown()

    private fun viewModel(): PlansAndFeaturesViewModel {
        val app = RuntimeEnvironment.getApplication()
        val config = CompositeConfigSource(listOf(object : Preferences {
            override fun getString(key: String): String? = null
            // takeIf returns the document only for the "plans_and_features" key, and null for
            // every other key.
            override fun getValue(key: String): Any? = document.takeIf { key == "plans_and_features" }
            override fun getBoolean(key: String): Boolean? = null
            override fun clear() {}
        }))
        // Plan details and user roles come from the gateway through the client. The feature table,
        // CTA settings and phone numbers come from the config document, and the country codes come
        // from ann's preferences and the billing repository.
        val useCases = PlansAndFeaturesUseCases(PlansAndFeaturesLoader(PlansAndFeaturesDataSource(config, moshi)),
            AccountBillingCountryCode(AccountPrefs(moshi, AccountPreferences(Account("ann"), app))),
            PlanDetailsFetcher(client.planDetailsApi), UserRolesFetcher(client.customerApi), PlanAndFeatureCtaConfig(config),
            SupportPhoneNumbers(config), PlayStoreCountryCode(BillingCountryRepository(app)))
        // The initial state sets the Play Store country to "us".
        return PlansAndFeaturesViewModel(CompositeAnalytics(), useCases,
            PlansAndFeaturesViewModel.UiState(playStoreCountryCode = "us"))
    }

    @Test
    fun theOwnerOfATrialIsOfferedTheUpgradeWithTheFeaturesOfTheirCountry() = runBlocking {
        // Role id 1, account_owner, makes ann the owner of the trial.
        gateway.store.put("user_roles", mutableMapOf("owner" to "ann", "roleId" to 1, "roleName" to "account_owner"))
        val vm = viewModel()

        vm.loadSegmentData(PlansAndFeaturesSegment.App)

        // The state is read as soon as loadSegmentData returns, so the test relies on the load
        // having updated it by then.
        assertEquals(UpgradeAction.UpgradeNow, vm.currentState.getPrimaryAction())
        // Only "Email" is expected; the SMS section, limited to "ca", is left out for this setup.
        assertEquals(listOf("Email"), vm.currentState.dataTable!!.sections.map { it!!.title!!.resolve(Locale.US) })
    }

    @Test
    fun aUserWhoIsNotTheOwnerIsOfferedNothing() = runBlocking {
        // Role 2, campaign_creator, is not the owner, so getPrimaryAction is expected to return
        // null.
        gateway.store.put("user_roles", mutableMapOf("owner" to "ann", "roleId" to 2, "roleName" to "campaign_creator"))
        val vm = viewModel()

        vm.loadSegmentData(PlansAndFeaturesSegment.App)

        assertEquals(null, vm.currentState.getPrimaryAction())
    }
}
