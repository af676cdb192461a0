/*
 * Renders the account details screen in a Robolectric ComponentActivity, backed by a real view
 * model wired to a local stub gateway, and checks what the user sees and what taps do. viewModel
 * signs the test user in and builds every use case on one API client. putAnnsDetails seeds the
 * customer and profile rows. Each test seeds its data, builds the model and sets the screen as the
 * activity's content. It then polls with waitUntil for text that appears only once the gateway's
 * answers have reached the state. The tests differ in the seeded role, which decides whether
 * delete shows a permission error or opens a page.
 */
package app.accountdetails

import analytics.CompositeAnalytics
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.activity.compose.setContent
import org.robolectric.Robolectric
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performScrollToNode
import org.junit.Rule
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.navigation.compose.rememberNavController
import app.account.AccountStatus
import app.account.AccountStatusAdapter
import app.account2.AccountInfoAggregator
import app.account2.BillingAccountFetcher
import app.account2.OrganizationNameUpdater
import app.account2.PlanDetailsFetcher
import app.account2.UserNameUpdater
import app.account2.UserRolesFetcher
import app.api2.ApiClient
import app.config.CompositeConfigSource
import app.di.AppModule
import android.content.Intent
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import app.drasarel.DataStoreEntitlementSource
import app.drasarel.DrasaRelService
import app.provider.AccountPreferenceFactory
import app.provider.AccountPreferences
import com.melvevex.appconnect.Account
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.io.File
import java.util.Date
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer
import ui.theme.ThemedContent

/** The account details screen shows the signed-in user's details the gateway holds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountDetailsScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Started at construction: JUnit makes a new instance per test, so each test gets its own
     * running gateway, and stop shuts it down.
     */
    private val gateway = GatewayServer().also { it.start() }
    /**
     * The factory hands AccountStatus to AccountStatusAdapter and returns null for any other type,
     * leaving those to Moshi's other adapters.
     */
    private val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add { type, _, m -> if (type == AccountStatus::class.java) AccountStatusAdapter(m) else null }.build()

    @After
    fun stop() = gateway.shutdown()

    /**
     * The parameter lets a test supply the remote parameter sources; the default joins none.
     */
    private fun viewModel(remoteParameters: CompositeConfigSource = CompositeConfigSource(emptyList())): AccountDetailsViewModel {
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
        val app = RuntimeEnvironment.getApplication()
        val userPref = AccountPreferenceFactory.basicLoggedInUser(AccountPreferences(Account("ann"), app), moshi)
        val dir = kotlin.io.path.createTempDirectory("drasarel").toFile() // one DataStore per file in the process
        // The object implements AllAccountInfo with no overrides, so only its default members
        // apply.
        val drasaRel = DrasaRelService(object : DrasaRelService.AllAccountInfo {},
            DataStoreEntitlementSource(PreferenceDataStoreFactory.create { File(dir, "s.preferences_pb") }, moshi),
            CompositeConfigSource(emptyList()), client.accountApi, client.accountServiceLegacy)
        return AccountDetailsViewModel(
            AccountInfoAggregator(userPref, client.accountServiceLegacy),
            UserNameUpdater(userPref, client.accountServiceLegacy),
            OrganizationNameUpdater(client.accountServiceLegacy),
            remoteParameters,
            drasaRel,
            PlanDetailsFetcher(client.planDetailsApi),
            UserRolesFetcher(client.customerApi),
            BillingAccountFetcher(client.billingApi),
            CompositeAnalytics(),
            AccountDetailsViewModel.State(),
        )
    }

    /**
     * Seeds the rows the screen reads: the customer with the organization name, and the profile
     * whose first and last names form the "Ann Smith" text the tests wait for.
     */
    private fun putAnnsDetails() {
        gateway.store.put("customers", mutableMapOf("id" to "ann", "owner" to "ann", "organizationName" to "Ann's Shop",
            "firstName" to "Ann", "contactEmail" to "owner@shop.example", "customerId" to 42, "createdOn" to 0L))
        gateway.store.put("user_profiles", mutableMapOf("id" to "ann", "username" to "ann", "email" to "ann@shop.example",
            "firstName" to "Ann", "lastName" to "Smith", "status" to "ENABLED", "userUuid" to "uuid-ann"))
    }

    @Test
    fun theScreenShowsTheSignedInUsersDetails() {
        putAnnsDetails()
        val vm = viewModel()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // rememberNavController must run inside composition, so it is created in setContent; the
        // back callback does nothing here.
        activity.setContent { ThemedContent { AccountDetailsScreen(rememberNavController(), vm, onBackPressed = {}) } }

        // the details arrive on a request thread: their state is applied here, as the global snapshot manager may be stalled
        compose.waitUntil(10_000) { Snapshot.sendApplyNotifications(); compose.onAllNodesWithText("Ann Smith").fetchSemanticsNodes().isNotEmpty() }
        // Checked only after the wait, so the organization comes from the same loaded state as the
        // name.
        compose.onNodeWithText("Ann's Shop").assertExists()
    }

    @Test
    fun anOwnerEditsTheOrganizationAfterTappingEdit() {
        putAnnsDetails()
        // An owner role, so the edit control is expected to be offered.
        gateway.store.put("user_roles", mutableMapOf("owner" to "ann", "roleId" to 1, "roleName" to "account_owner"))
        val vm = viewModel()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ThemedContent { AccountDetailsScreen(rememberNavController(), vm, onBackPressed = {}) } }
        compose.waitUntil(10_000) { Snapshot.sendApplyNotifications(); compose.onAllNodesWithText("Ann Smith").fetchSemanticsNodes().isNotEmpty() }

        // Edit mode makes the organization field editable; the matcher waits for an enabled text
        // field that still shows the loaded name.
        compose.onNodeWithText("Action edit").performClick()
        val organization = hasSetTextAction() and hasText("Ann's Shop") and isEnabled()
        compose.waitUntil(10_000) { Snapshot.sendApplyNotifications(); compose.onAllNodes(organization).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(organization).performTextReplacement("Ann's Bakery")
        // No assertion follows: the wait is the check, and it fails with a timeout if the save
        // button never becomes enabled after the change.
        compose.waitUntil(10_000) { Snapshot.sendApplyNotifications(); compose.onAllNodes(hasText("Action save") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aUserWithoutTheCancelRoleIsToldSoOnDelete() {
        putAnnsDetails()
        gateway.store.put("user_roles", mutableMapOf("owner" to "ann", "roleId" to 2, "roleName" to "account_manager"))
        val vm = viewModel()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ThemedContent { AccountDetailsScreen(rememberNavController(), vm, onBackPressed = {}) } }
        // The roles are awaited as well as the name, so the delete tap is judged with the role
        // already loaded and not before it arrives.
        compose.waitUntil(10_000) {
            Snapshot.sendApplyNotifications()
            vm.currentState.userRoles != null && compose.onAllNodesWithText("Ann Smith").fetchSemanticsNodes().isNotEmpty()
        }

        // Delete sits further down the scrolling container; scrolling brings it on screen so the
        // click reaches it.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Delete account"))
        compose.onNodeWithText("Delete account").performClick()
        // For this role the screen is expected to answer the tap with a permission message and
        // open no page.
        compose.waitUntil(10_000) { Snapshot.sendApplyNotifications(); compose.onAllNodesWithText("Delete account permission error").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theAccountLinksOpenTheirPagesFromTheAppsRemoteParameters() {
        putAnnsDetails()
        // As an owner, every link, delete included, is expected to open its page.
        gateway.store.put("user_roles", mutableMapOf("owner" to "ann", "roleId" to 1, "roleName" to "account_owner"))
        val app = RuntimeEnvironment.getApplication()
        // the sources the app graph joins: Firebase Remote Config, then the app's default preferences
        val vm = viewModel(CompositeConfigSource(listOf(AppModule.provideFirebaseRemoteConfigSource(app),
            AppModule.provideSharedPreferencesParameterSource(AppModule.provideSharedPreferences(app)))))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ThemedContent { AccountDetailsScreen(rememberNavController(), vm, onBackPressed = {}) } }
        compose.waitUntil(10_000) {
            Snapshot.sendApplyNotifications()
            vm.currentState.userRoles != null && compose.onAllNodesWithText("Ann Smith").fetchSemanticsNodes().isNotEmpty()
        }

        for ((link, url) in listOf("Account emails" to "https://app.mailer.example/account/emails",
            "Data and privacy" to "https://app.mailer.example/account/privacy",
            "Delete account" to "https://app.mailer.example/account/cancel")) {
            // Each link is scrolled to first, since the container may hold it off screen.
            compose.onNode(hasScrollAction()).performScrollToNode(hasText(link))
            compose.onNodeWithText(link).performClick()
            // peekNextStartedActivity waits without consuming the intent; nextStartedActivity then
            // takes it off the queue, so the next link's check sees only its own intent.
            compose.waitUntil(10_000) { shadowOf(activity).peekNextStartedActivity() != null }
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(url, started.dataString)
        }
    }
}
