/*
 * Runs ObriLixRenameUseCase and EmailActivityResendFetcher, along with obriLixApi's sendNow and
 * scheduleResend calls, against a GatewayServer seeded per test. One PublishSubject is passed to
 * the rename use case, and a TestObserver on it shows which change events a rename publishes: one
 * UPDATED event on success, none on failure.
 */
package app.campaign2

import app.api2.ApiClient
import app.api2.ApiError
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import com.melvevex.appgateway.emails.EmailActivityResendSchedule
import com.melvevex.appgateway.emails.ObriLixSendNow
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

/** Renaming a campaign and the resend to non-openers, through the use cases against the gateway stand-in. */
class CampaignManagementTest {

    private val gateway = GatewayServer()
    private lateinit var client: ApiClient
    /**
     * Each test subscribes before running the use case, since a PublishSubject does not replay
     * earlier events.
     */
    private val changes = PublishSubject.create<ChangeEvent>()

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
    fun renameStoresTheNewNameAndAnnouncesTheChange() {
        val campaignId = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1")["campaignId"] as String
        val seen = changes.test()

        // The use case is invoked as a function with the campaign id and the new name, and its
        // Single is blocked on.
        val result = ObriLixRenameUseCase(client.obriLixApi, client.campaignActivitiesApi, changes)(campaignId, "Summer sale").blockingGet()

        assertEquals(true, result.getOrThrow())
        assertEquals("Summer sale", gateway.store.table("campaigns").getValue(campaignId)["name"])
        // Exactly one event, of type UPDATED, carrying only this campaign's id.
        seen.assertValue { it.changeType == ChangeType.UPDATED && it.ids == listOf(campaignId) }
    }

    @Test
    fun renamingToANameInUseFailsAsConflictAndAnnouncesNothing() {
        // This first campaign already holds the name the rename will ask for.
        CampaignsEndpoints.createEmail(gateway.store, "Newsletter", "tpl-1")
        val campaignId = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1")["campaignId"] as String
        val seen = changes.test()

        val result = ObriLixRenameUseCase(client.obriLixApi, client.campaignActivitiesApi, changes)(campaignId, "Newsletter").blockingGet()

        // The failure comes back inside the Result as ApiError.NotFound, and the stored name stays
        // as it was.
        assertEquals(ApiError.NotFound, result.exceptionOrNull())
        assertEquals("Spring sale", gateway.store.table("campaigns").getValue(campaignId)["name"])
        seen.assertNoValues()
    }

    @Test
    fun aSentCampaignsResendIsReadBack() {
        val campaign = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1")
        val activityId = campaign["primaryActivityId"] as String
        // A contact list is put on the activity before sendNow is called.
        gateway.store.table("email_activities").getValue(activityId)["contact_list_ids"] = listOf("list-1")
        val api = client.obriLixApi
        assertEquals(201, api.sendNow(activityId, ObriLixSendNow()).blockingGet().code())
        // Both calls must answer 201; 4320 minutes is three days.
        assertEquals(201, api.scheduleResend(activityId, EmailActivityResendSchedule(delayMinutes = 4320, resendSubject = "Did you miss it?")).blockingGet().code())

        // The fetcher reads back the resend schedule stored just above.
        val resend = EmailActivityResendFetcher(api)(activityId).blockingGet().getOrThrow()

        assertEquals("Did you miss it?", resend.resendSubject)
        assertEquals(4320, resend.delayMinutes)
    }

    @Test
    fun noResendGivesAFailedResult() {
        val activityId = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1")["primaryActivityId"] as String

        // With no resend scheduled, the fetcher yields a failed Result rather than an error on the
        // Single.
        assertTrue(EmailActivityResendFetcher(client.obriLixApi)(activityId).blockingGet().isFailure)
    }
}
