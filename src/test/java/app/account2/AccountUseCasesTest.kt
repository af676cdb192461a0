/*
 * Calls the suspend use cases for plan, roles, cancel reasons and billing against a local stub
 * gateway, under plain JUnit without Robolectric. Before each test the gateway starts, the user
 * signs in and an API client is built. Each test seeds one table, awaits one callSuspend inside
 * runBlocking and checks the unwrapped result. Each body ends in an assertion, so runBlocking
 * yields Unit, as JUnit's void test methods need.
 */
package app.account2

import app.account.AccountStatus
import app.account.Level
import app.api2.ApiClient
import app.api2.ApiError
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.gateway.GatewayServer

class AccountUseCasesTest {

    private val gateway = GatewayServer()
    private lateinit var client: ApiClient

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
    }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun aTrialAccountSeesItsPlanAndTheDaysLeft() = runBlocking {
        // Instant.toString writes ISO-8601 text in UTC, the form stored as the plan's trial
        // expiry.
        val expiry = java.time.LocalDate.now().plusDays(5).atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toInstant() // noon, five calendar days on
        gateway.store.put("plans", mutableMapOf("id" to "ann", "owner" to "ann", "status" to "T",
            "campaignTypesAvailable" to listOf(1, 2), "trialExpirationDate" to expiry.toString(), "trialEndDate" to null,
            "planGroupId" to 7, "currentPlan" to mapOf("id" to 12, "type" to "TRIAL", "description" to "Free trial")))

        // The test expects the seeded plan to resolve to the trial status, with five days left
        // from now and the current plan's type copied into currentPlanType.
        val plan = PlanDetailsFetcher(client.planDetailsApi).callSuspend().getOrThrow()

        assertTrue(plan.resolvePlanType() is AccountStatus.Trial)
        assertEquals(5, plan.getDaysUntilTrialEnd())
        assertEquals("TRIAL", plan.currentPlanType)
    }

    @Test
    fun anAccountWithoutAPlanGetsAFailureNotAPlan() = runBlocking {
        // No plan row is seeded; the test expects a failed result carrying ApiError.Timeout, not a
        // thrown error.
        val result = PlanDetailsFetcher(client.planDetailsApi).callSuspend()

        assertEquals(ApiError.Timeout, result.exceptionOrNull())
    }

    @Test
    fun theUsersRoleOnTheAccountIsItsLevel() = runBlocking {
        gateway.store.put("user_roles", mutableMapOf("owner" to "ann", "roleId" to 2, "roleName" to "campaign_creator"))

        // One role row yields a one-item list of levels.
        assertEquals(listOf(Level.LevelTwo), UserRolesFetcher(client.customerApi).callSuspend().getOrThrow())
    }

    @Test
    fun theCancellationScreenGetsTheReasonsTheGatewayOffers() = runBlocking {
        gateway.store.put("cancel_reasons", mutableMapOf("id" to 3, "description" to "Too expensive"))
        gateway.store.put("cancel_reasons", mutableMapOf("id" to 5, "description" to "Missing features"))

        // The reasons come back in the order they were put, each id paired with its description.
        val reasons = CancelReasonsRepository(client.cancellationApi).callSuspend().getOrThrow()

        assertEquals(listOf(3 to "Too expensive", 5 to "Missing features"), reasons.map { it.id to it.description })
    }

    @Test
    fun aScheduledCancellationShowsWithItsDate() = runBlocking {
        gateway.store.put("billing_accounts", mutableMapOf("id" to "ann", "owner" to "ann",
            "scheduledToBeCanceled" to true, "scheduledCancelDate" to "2027-01-31"))

        val billing = BillingAccountFetcher(client.billingApi).callSuspend().getOrThrow()

        // The cancel date stays the plain string the gateway sent.
        assertEquals(true to "2027-01-31", billing.scheduledToBeCanceled to billing.scheduledCancelDate)
    }
}
