/*
 * Reads an email activity created in the gateway store, through CampaignActivityFetcher and
 * ObriLixPreviewFetcher on a signed-in ApiClient. Both tests create the same campaign with
 * campaign() and take its primary activity id. They then block on the returned Single and unwrap
 * the Result with getOrThrow, so a failed result fails the test with its exception.
 */
package app.campaign2

import app.api2.ApiClient
import app.service.ObriLixPreviewFetcher
import app.social.ActivityStatus
import app.social.ObriLixActivity2
import campaign.content.ObriLixPreview
import com.squareup.moshi.Moshi
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.GatewayServer

/** A campaign's email activity as the campaign screens read it: its settings, and its preview. */
class CampaignActivityReadTest {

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

    /**
     * Each extra activity field has a distinct value for the assertions to find; the segment id is
     * given as a Long.
     */
    private fun campaign() = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1",
        mapOf("subject" to "Spring is here", "from_name" to "Ann", "from_email" to "ann@shop.example",
            "reply_to_email" to "ann@shop.example", "segment_ids" to listOf(4L), "preheader" to "20% off"))

    @Test
    fun theActivityComesWithItsSenderSegmentsAndDraftStatus() {
        val activityId = campaign()["primaryActivityId"] as String

        val activity: ObriLixActivity2 = CampaignActivityFetcher(client.obriLixApi).fetch(activityId).blockingGet().getOrThrow()

        // The Long segment 4 is read back as the string "4", and a newly created activity reports
        // DRAFT status.
        assertEquals(listOf<Any?>("Spring is here", "ann@shop.example", listOf("4"), ActivityStatus.DRAFT, "20% off"),
            listOf(activity.subject, activity.fromEmail, activity.segmentIds, activity.currentStatus, activity.preheader))
    }

    @Test
    fun thePreviewShowsTheSubjectAndTheSender() {
        val activityId = campaign()["primaryActivityId"] as String

        // The Single's value is cast to a raw Result and its content to ObriLixPreview.
        val preview = (ObriLixPreviewFetcher(client.obriLixApi).create(activityId).blockingGet() as Result<*>).getOrThrow() as ObriLixPreview

        assertEquals(listOf(activityId, "Spring is here", "Ann"), listOf(preview.campaignActivityId, preview.subject, preview.fromName))
        // The preheader text appears in the rendered preview HTML.
        assertEquals(true, preview.previewHtmlContent.contains("20% off"))
    }
}
