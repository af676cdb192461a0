/*
 * Builds a real HomeViewModel whose repositories call GatewayServer over HTTP through an
 * ApiClient. The tests push HomeAction values into home.state.actions and check the resulting
 * state, effects or navigation events. start() must run first: it swaps the IO scheduler for a
 * trampoline, starts the gateway, and creates and signs in the user whose token the client sends.
 * Because of the trampoline, a load finishes before accept returns. accountWithSteps seeds the
 * account records a load reads; the failed-load test skips it and gets the error state. Navigation
 * tests subscribe to navigationManager.events() before subscribing to start(), and dispose that
 * subscription before asserting.
 */
package app.home

import account2.UserInfoLoader
import analytics.CompositeAnalytics
import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.account.AccountStatus
import app.account.AccountStatusAdapter
import app.account.FeaturePermission
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import app.account2.AccountEmailRepository
import app.account2.AccountEmailsSyncer
import app.account2.AccountInfoProvider
import app.api2.ApiClient
import app.campaign.CampaignDetails
import app.campaign.ValreDex
import campaign.CampaignStatus
import campaign.CampaignType
import app.campaign2.CampaignSearchRepository
import app.config.CompositeConfigSource
import app.contacts3.ContactsCountFetcher
import app.di.AccountPrefs
import app.drasarel.DrasaRelFactory
import app.drasarel.DrasaRelService
import app.generator.UserAccess
import app.provider.AccountPreferenceFactory
import app.provider.AccountPreferences
import app.settings.PreferencesAccountSettings
import app.text.PermissionChecker
import app.account.UserPrivilege
import campaigns.dashboard.CampaignUIRegistry
import com.melvevex.appconnect.Account
import com.melvevex.content.generator.model.ContentGeneratorConfig
import com.melvevex.dmarc.EmailAuthInfoConfig
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.GatewayServer

/** The Home tab's view model: a failed load, and the taps that leave Home (HomeTabTest goes through the loaded tab). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeViewModelTest {

    private val gateway = GatewayServer()
    /**
     * The RFC 3339 date adapter is wrapped in nullSafe so null dates parse. The factory supplies
     * AccountStatusAdapter only for AccountStatus and returns null for every other type, which
     * leaves those to Moshi's other adapters.
     */
    private val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add { type, _, m -> if (type == AccountStatus::class.java) AccountStatusAdapter(m) else null }.build()
    private lateinit var client: ApiClient
    private lateinit var prefs: AccountPreferences

    /** The signed-in user holds the contact scope; the AI allowance is not asked (the generator is off below). */
    private val access = object : PermissionChecker {
        override fun hasScope(privilege: UserPrivilege) = true
        // fetchAccess succeeds with 0.0, and isAllowed refuses every feature.
        override fun fetchAccess(activity: FeaturePermission): Single<Result<Double>> = Single.just(Result.success(0.0))
        override fun isAllowed(activity: FeaturePermission) = false
    }

    /**
     * Draws nothing for dashboard items or details, and getDashboardItem emits nothing, so
     * campaign items get no extra dashboard data.
     */
    private val registry = object : CampaignUIRegistry {
        @Composable
        override fun DashboardItem(valreDex: ValreDex, modifier: Modifier, onThumbnailClicked: () -> Unit, onCampaignStatsAvailable: (Any) -> Unit) = Unit
        override fun getDashboardItem(campaign: CampaignDetails): Observable<out Any> = Observable.empty()
        @Composable
        override fun DetailsScreen(navHostController: NavHostController, campaign: CampaignDetails, modifier: Modifier, bundle: android.os.Bundle?) = Unit
    }

    @Before
    fun start() {
        // With the trampoline, work scheduled on the IO scheduler runs at once on the calling
        // thread, so the assertions after accept see the finished load. stop() undoes this with
        // reset.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        gateway.start()
        gateway.store.addUser("ann", "secret")
        // signIn returns null for a rejected login; the !! then fails setup here rather than
        // inside a test.
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        // The token lambda always returns the one token taken at sign-in. log = {} discards client
        // logging.
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
        prefs = AccountPreferences(Account("ann"), RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        gateway.shutdown()
        // Resetting the Rx plugins restores the real IO scheduler so later tests are not affected.
        RxJavaPlugins.reset()
    }

    /**
     * Each call builds a new view model over the same client and account preferences. It uses an
     * empty config source, UserAccess(false) and the default generator and email-auth configs.
     */
    private fun homeViewModel(): HomeViewModel {
        val app = RuntimeEnvironment.getApplication()
        val userPrefs = AccountPrefs(moshi, prefs)
        val config = CompositeConfigSource(emptyList())
        // The AllAccountInfo object overrides nothing, so only that interface's own defaults
        // apply. The store behind it is a data store for the same account and is parsed with the
        // same moshi.
        val drasaRel = DrasaRelFactory.createDrasaRel(app, object : DrasaRelService.AllAccountInfo {},
            DrasaRelFactory.createDrasaRelStore(DrasaRelFactory.createDataStore(app, Account("ann")), moshi),
            config, client.accountApi, client.accountServiceLegacy)
        val useCases = HomeUseCases(
            AccountInfoProvider(client.accountServiceLegacy, userPrefs),
            AccountEmailsSyncer(client.accountServiceLegacy, AccountPreferenceFactory.accountEmails(prefs, moshi)),
            AccountEmailRepository(client.accountServiceLegacy, userPrefs),
            ContactsCountFetcher(client.contactsService),
            CampaignSearchRepository(client.campaignActivitiesApi),
            PreferencesAccountSettings(userPrefs),
            UserInfoLoader(userPrefs, client.accountServiceLegacy),
        )
        return HomeViewModel(CompositeAnalytics(), config, drasaRel, useCases, userPrefs, registry, access,
            UserAccess(false), ContentGeneratorConfig.default, EmailAuthInfoConfig.defaultConfig,
            AccountPreferenceFactory.basicLoggedInUser(prefs, moshi), AccountPreferenceFactory.emailAuthGroupKey(prefs),
            AccountPreferenceFactory.accountEmails(prefs, moshi), AccountPreferenceFactory.accountStatus(prefs, moshi),
            userPrefs, "ann@shop.example")
    }

    /**
     * Puts the customer, user profile, owner role and one CONTACT account email into the gateway
     * store. The email's confirm status comes from emailStatus and defaults to CONFIRMED.
     */
    private fun accountWithSteps(emailStatus: String = "CONFIRMED") {
        gateway.store.put("customers", mutableMapOf("id" to "ann", "owner" to "ann", "firstName" to "Ann",
            "lastName" to "Berg", "organizationName" to "Shop", "contactEmail" to "ann@shop.example"))
        gateway.store.put("user_profiles", mutableMapOf("id" to "ann", "username" to "ann", "firstName" to "Ann",
            "lastName" to "Berg", "status" to "ENABLED", "userUuid" to "u-1"))
        gateway.store.put("user_roles", mutableMapOf("owner" to "ann", "roleId" to 1, "roleName" to "account_owner"))
        gateway.store.put("account_emails", mutableMapOf("emailId" to 1L, "emailAddress" to "ann@shop.example",
            "confirmStatus" to emailStatus, "roles" to listOf("CONTACT"), "owner" to "ann"), "emailId")
    }

    @Test
    fun aFailedLoadShowsTheErrorStateAndAMessage() {
        // state is the view model's state holder. Its effects are subscribed before the action, so
        // the failure message is not missed.
        val vm = homeViewModel().state
        val effects = vm.effects.test()

        // No account records were seeded, so the load from EnterScreen(null) fails.
        vm.actions.accept(HomeViewModel2.HomeAction.EnterScreen(null))

        assertEquals(LoadState2.Error, vm.state.loadState)
        assertEquals(false, vm.state.isBusy)
        // Exactly one ShowFailureMessage effect: a single failed load does not report twice.
        assertEquals(1, effects.values().count { it is HomeViewModel2.HomeEffect.ShowFailureMessage })
    }

    @Test
    fun theStepCardsAndViewAllLeaveHomeForTheContactsAndCampaignsTabs() {
        val home = homeViewModel()
        val events = home.navigationManager.events().test()
        // Until start() is subscribed, tapped actions are not turned into navigation events;
        // disposing it before the assertion stops further routing.
        val work = home.navigationManager.start().subscribe()

        // The two taps map in order to OpenContacts(true) and OpenCampaigns(null).
        home.state.actions.accept(HomeViewModel2.HomeAction.AddContactsTapped)
        home.state.actions.accept(HomeViewModel2.HomeAction.ViewAllTapped)

        work.dispose()
        assertEquals(
            listOf(HomeNavigationManager.Event.OpenContacts(true), HomeNavigationManager.Event.OpenCampaigns(null)),
            events.values(),
        )
    }

    @Test
    fun aRecentSocialCampaignOpensItsDetailsWithTheCampaign() {
        accountWithSteps()
        CampaignsEndpoints.createEmail(gateway.store, "Spring post", "tpl-1").apply {
            put("currentStatus", CampaignStatus.DONE.code)
            // SOCIAL_POSTS is the type whose preview should open the details screen.
            put("type", CampaignType.SOCIAL_POSTS.code)
        }
        val home = homeViewModel()
        home.state.actions.accept(HomeViewModel2.HomeAction.EnterScreen(null))
        // single() throws unless the load produced exactly one campaign item. That item's details
        // are the exact value the event must carry.
        val campaign = home.state.state.campaignItems.single().campaignDetails
        // Events are subscribed after the load, so only the preview's navigation is recorded.
        val events = home.navigationManager.events().test()
        val work = home.navigationManager.start().subscribe()

        home.state.actions.accept(HomeViewModel2.HomeAction.PreviewCampaign(campaign))

        work.dispose()
        assertEquals(listOf(HomeNavigationManager.Event.OpenCampaignDetails(campaign)), events.values())
    }
}
