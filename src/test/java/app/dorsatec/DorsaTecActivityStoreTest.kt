/*
 * Checks how DorsaTecActivityStore assembles a read-only SMS campaign view from the stub gateway's
 * tables, depending on the status it is given. Before each test a stub gateway starts, a user
 * signs in, and an ApiClient sends that user's token. The store is built from the client's SMS
 * activity and tracking APIs. Each test seeds rows, calls create with an activity id and a status,
 * and blocks on the result.
 */
package app.dorsatec

import app.api2.ApiClient
import campaign.CampaignStatus
import com.squareup.moshi.Moshi
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import stubs.gateway.GatewayServer
import java.time.Instant
import java.util.Date

/** An SMS campaign's details, read only, as the store assembles them for the status it has. */
class DorsaTecActivityStoreTest {

    private val gateway = GatewayServer()
    private lateinit var store: DorsaTecActivityStore

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        // The token lambda always returns the token signed in above; logging is off and the log
        // callback discards output.
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
        store = DorsaTecActivityStore(client.smsActivityApi, client.trackingApi)
    }

    @After
    fun stop() = gateway.shutdown()

    /**
     * Puts one SMS activity row into the "sms_activities" table. Its id doubles as the campaign
     * activity id, and the campaign id is derived as "c-" plus the id; the status string is the
     * only value that varies.
     */
    private fun smsActivity(id: String, status: String) = gateway.store.put("sms_activities", mutableMapOf(
        "id" to id, "campaign_activity_id" to id, "campaign_id" to "c-$id", "type" to 57, "type_name" to "SMS_BULK",
        "name" to "Flash sale text", "current_status" to status, "content" to "20% off today", "footer" to "Reply STOP",
        "from_name" to "Shop", "contact_list_ids" to listOf("list-1"), "segment_ids" to emptyList<Long>(),
        "created_at" to "2026-12-01T10:00:00.000Z", "updated_at" to "2026-12-01T10:00:00.000Z"))

    @Test
    fun aScheduledSmsShowsItsScheduleDate() {
        smsActivity("sms-1", "Scheduled")
        // The schedule row is linked by activity_id, not by its own id.
        gateway.store.put("sms_schedules", mutableMapOf("activity_id" to "sms-1", "scheduled_date" to "2026-12-20T09:30:00.000Z"))

        // The status argument chooses which extra data is fetched; here it is the schedule.
        val details = store.create("sms-1", CampaignStatus.SCHEDULED).blockingGet().getOrThrow()

        assertEquals(CampaignStatus.SCHEDULED, details.status)
        assertEquals("20% off today", details.content)
        // The schedule timestamp comes back as the same instant in UTC.
        assertEquals(Date.from(Instant.parse("2026-12-20T09:30:00Z")), details.scheduledDate)
    }

    @Test
    fun aSentSmsCountsItsRunsAndShowsTheLatest() {
        smsActivity("sms-2", "Done")
        // Two runs of 40 and 12 messages each.
        gateway.store.put("sms_sends", mutableMapOf("activity_id" to "sms-2", "run_date" to "2026-12-02T08:00:00.000Z", "count" to 40))
        gateway.store.put("sms_sends", mutableMapOf("activity_id" to "sms-2", "run_date" to "2026-12-05T08:00:00.000Z", "count" to 12))

        val details = store.create("sms-2", CampaignStatus.DONE).blockingGet().getOrThrow()

        // Counts runs, not messages: 2, not 40 + 12 = 52.
        assertEquals(2, details.campaignSentCount)
        // The latest run, December 5, wins over December 2.
        assertEquals(Date.from(Instant.parse("2026-12-05T08:00:00Z")), details.lastSentDate)
        // A done campaign has no schedule date even though the activity row exists.
        assertNull(details.scheduledDate)
    }

    @Test
    fun anUnknownActivityFails() {
        // A missing activity shows up as a failed Result from blockingGet, not as a thrown error.
        assertEquals(true, store.create("missing", CampaignStatus.DRAFT).blockingGet().isFailure)
    }
}
