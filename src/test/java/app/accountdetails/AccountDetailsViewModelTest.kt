/*
 * Drives the account details view model directly through its actions and reads its currentState,
 * against a local stub gateway. start signs the test user in and seeds the customer and profile
 * rows before each test. viewModel wires every use case to one API client and passes
 * Schedulers.trampoline. The gateway answers on other threads, so each test polls the state with
 * waitFor between actions. The order load, edit, update, save must be kept, with a wait after each
 * step whose result the next one reads. Effects are checked through a TestObserver subscribed
 * before the first action.
 */
package app.accountdetails

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import analytics.CompositeAnalytics
import app.account.Level
import app.account.AccountStatus
import app.account.AccountStatusAdapter
import app.account2.AccountInfoAggregator
import app.account2.BillingAccountFetcher
import app.account2.OrganizationNameUpdater
import app.account2.PlanDetailsFetcher
import app.account2.UserNameUpdater
import app.account2.UserRolesFetcher
import app.accountdetails.AccountDetailsViewModel.AccountAction
import app.accountdetails.AccountDetailsViewModel.AccountEffect
import app.api2.ApiClient
import app.config.CompositeConfigSource
import app.drasarel.DataStoreEntitlementSource
import app.drasarel.DrasaRelService
import app.provider.AccountPreferenceFactory
import app.provider.AccountPreferences
import com.melvevex.appconnect.Account
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.Date
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer

/** The account details screen's model: it shows the signed-in user's details and saves edits to them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountDetailsViewModelTest {

    private val gateway = GatewayServer()
    private lateinit var client: ApiClient
    /**
     * The factory hands AccountStatus to AccountStatusAdapter and returns null for other types;
     * dates are RFC 3339 strings.
     */
    private val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add { type, _, m -> if (type == AccountStatus::class.java) AccountStatusAdapter(m) else null }.build()

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
        gateway.store.put("customers", mutableMapOf("id" to "ann", "owner" to "ann", "organizationName" to "Ann's Shop",
            "firstName" to "Ann", "contactEmail" to "owner@shop.example", "customerId" to 42, "createdOn" to 0L))
        gateway.store.put("user_profiles", mutableMapOf("id" to "ann", "username" to "ann", "email" to "ann@shop.example",
            "firstName" to "Ann", "lastName" to "Smith", "status" to "ENABLED", "userUuid" to "uuid-ann"))
    }

    @After
    fun stop() = gateway.shutdown()

    private fun viewModel(): AccountDetailsViewModel {
        val app = RuntimeEnvironment.getApplication()
        val userPref = AccountPreferenceFactory.basicLoggedInUser(AccountPreferences(Account("ann"), app), moshi)
        // The entitlement DataStore file is kept under the app's cache directory.
        val dir = File(app.cacheDir, "drasarel").apply { mkdirs() }
        val drasaRel = DrasaRelService(object : DrasaRelService.AllAccountInfo {},
            DataStoreEntitlementSource(PreferenceDataStoreFactory.create { File(dir, "s.preferences_pb") }, moshi),
            CompositeConfigSource(emptyList()), client.accountApi, client.accountServiceLegacy)
        return AccountDetailsViewModel(
            AccountInfoAggregator(userPref, client.accountServiceLegacy),
            UserNameUpdater(userPref, client.accountServiceLegacy),
            OrganizationNameUpdater(client.accountServiceLegacy),
            CompositeConfigSource(emptyList()),
            drasaRel,
            PlanDetailsFetcher(client.planDetailsApi),
            UserRolesFetcher(client.customerApi),
            BillingAccountFetcher(client.billingApi),
            CompositeAnalytics(),
            AccountDetailsViewModel.State(),
            Schedulers.trampoline(),
        )
    }

    /**
     * Polls the condition every 20 ms for up to 10 s, about 500 tries. On timeout check throws an
     * IllegalStateException naming what was awaited, which fails the test.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    @Test
    fun theAccountDetailsShowTheSignedInUser() {
        gateway.store.put("user_roles", mutableMapOf("owner" to "ann", "roleId" to 1, "roleName" to "account_owner"))
        val vm = viewModel()

        vm.actions.accept(AccountAction.LoadAccountDetails)
        // User and roles come from separate requests, so both are awaited before the state is
        // read.
        waitFor("the user") { vm.currentState.user != null && vm.currentState.userRoles != null }

        val state = vm.currentState
        // The display name joins the first and last names with a space.
        assertEquals("Ann Smith", state.getDisplayName())
        assertEquals("Ann's Shop", state.user?.organizationName)
        // The account_owner row is expected to map to LevelOne, and the model to be idle once both
        // answers are in.
        assertEquals(Level.LevelOne, state.userRole)
        assertFalse(state.isBusy)
    }

    @Test
    fun savingEditedDetailsWritesTheNamesAndOrganization() {
        val vm = viewModel()
        vm.actions.accept(AccountAction.LoadAccountDetails)
        waitFor("the user") { vm.currentState.user != null }

        // The edit action comes first so the update has an edit copy to change; the wait below
        // checks that copy, editUser.
        vm.actions.accept(AccountAction.EditAccountDetails)
        vm.actions.accept(AccountAction.UpdateAccountDetails("Ann", "Lee", "Lee's Shop"))
        // the save reads the edit when it is tapped; the load's last answers may still be ahead of the edit
        waitFor("the edit") { vm.currentState.editUser?.lastName == "Lee" }
        vm.actions.accept(AccountAction.SaveAccountDetails)
        // Leaving edit mode while not busy marks the save as finished.
        waitFor("the save") { !vm.currentState.isEditMode && !vm.currentState.isBusy }

        // Both gateway tables must hold the saved values, and the display name must come from the
        // saved user, giving "Ann Lee".
        assertEquals("Lee", gateway.store.table("user_profiles")["ann"]!!["lastName"])
        assertEquals("Lee's Shop", gateway.store.table("customers")["ann"]!!["organizationName"])
        assertEquals("Ann Lee", vm.currentState.getDisplayName())
    }

    @Test
    fun savingAnEditThatOnlyChangesCaseWritesIt() {
        val vm = viewModel()
        vm.actions.accept(AccountAction.LoadAccountDetails)
        waitFor("the user") { vm.currentState.user != null }

        vm.actions.accept(AccountAction.EditAccountDetails)
        // Each value differs from the stored one only in letter case; the test expects all three
        // to be written, so the change check must not ignore case.
        vm.actions.accept(AccountAction.UpdateAccountDetails("ANN", "smith", "ANN'S SHOP"))
        waitFor("the edit") { vm.currentState.editUser?.lastName == "smith" }
        vm.actions.accept(AccountAction.SaveAccountDetails)
        waitFor("the save") { !vm.currentState.isEditMode && !vm.currentState.isBusy }

        assertEquals("ANN", gateway.store.table("user_profiles")["ann"]!!["firstName"])
        assertEquals("smith", gateway.store.table("user_profiles")["ann"]!!["lastName"])
        assertEquals("ANN'S SHOP", gateway.store.table("customers")["ann"]!!["organizationName"])
    }

    @Test
    fun aUserWithoutTheCancelRoleMayNotCancelTheAccount() {
        gateway.store.put("user_roles", mutableMapOf("owner" to "ann", "roleId" to 2, "roleName" to "account_manager"))
        val vm = viewModel()
        // Subscribed before any action, so the observer records every effect emitted from here on.
        val effects = vm.effect.test()
        vm.actions.accept(AccountAction.LoadAccountDetails)
        // The role must be loaded before cancel, so the check sees account_manager.
        waitFor("the roles") { vm.currentState.userRoles != null }

        vm.actions.accept(AccountAction.CancelAccount)

        // assertValue passes only if exactly one effect was emitted and it is
        // DeleteAccountNotAllowed, so the load must emit none.
        effects.assertValue(AccountEffect.DeleteAccountNotAllowed)
    }
}
