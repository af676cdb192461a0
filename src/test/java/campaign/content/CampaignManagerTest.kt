/*
 * Runs CampaignManager against an in-process stub gateway with a signed-in user and creates an
 * email campaign there. It sends tests of the campaign's primary activity twice: once to two valid
 * addresses, which the gateway stores, and once to an invalid address, which comes back as a
 * failed Result.
 */
package campaign.content

import app.api2.ApiClient
import app.changeevent.ChangeEvent
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.subjects.PublishSubject
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.GatewayServer

/** The send-test screen's job: a test of an email campaign's activity goes to the given addresses. */
class CampaignManagerTest {

    private val gateway = GatewayServer()
    private lateinit var manager: CampaignManager

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        // The access token from signing in reaches the client through the lambda passed below.
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
        // The change-event subject is new and has no observer; this test only looks at the send
        // results.
        manager = CampaignManager(client.campaignActivitiesApi, client.obriLixApi, client.authoringApi,
            client.trackingApi, PublishSubject.create<ChangeEvent>())
    }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun aTestSendReachesTheActivitysAddressesAndABadAddressFails() {
        val activityId = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1")["primaryActivityId"] as String

        val sent = manager.sendTestEmail(activityId, listOf("ann@example.com", "bob@example.com")).blockingGet()
        val refused = manager.sendTestEmail(activityId, listOf("not an address")).blockingGet()

        assertEquals(Result.success(204), sent)
        // The email_tests table must hold exactly one row, for the successful send; the refused
        // request adds none.
        assertEquals(listOf(listOf("ann@example.com", "bob@example.com")), gateway.store.table("email_tests").values.map { it["email_addresses"] })
        assertTrue(refused.isFailure)
    }
}
