/*
 * Checks ContentRecommendationRepository and FeedbackSubmitter against the stub gateway. Before
 * each test one email campaign is created and two suggestion rows are stored for its activity: one
 * for the subject line and one for the preheader. Each row is keyed by the activity id and the
 * part name. The tests then check how many suggestions come back, the query sent for a preheader,
 * the failure for an unknown activity, and which feedback parts are stored.
 */
package app.email

import app.api2.ApiClient
import com.squareup.moshi.Moshi
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.GatewayServer

/** Subject and preheader suggestions for an email activity, and the feedback on the user's choice. */
class EmailRecommendationsTest {

    private val gateway = GatewayServer()
    private lateinit var client: ApiClient
    private lateinit var activityId: String

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
        // createEmail returns the new campaign's data, and its primaryActivityId keys the
        // suggestion rows.
        activityId = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1")["primaryActivityId"] as String
        // Row ids are "<activityId>:subject_line" and "<activityId>:preheader"; three subject
        // suggestions and one preheader suggestion are stored.
        gateway.store.put("recommendations", mutableMapOf("id" to "$activityId:subject_line",
            "recommendations" to listOf("Spring sale starts now", "Your spring deals", "Last call for spring")))
        gateway.store.put("recommendations", mutableMapOf("id" to "$activityId:preheader",
            "recommendations" to listOf("Up to 30% off this week")))
    }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun suggestionsComeFromTheGatewayAndThePreheaderRequestCarriesTheSubject() {
        val repository = ContentRecommendationRepository(client.obriLixApi)

        // Asks for 2 of the 3 stored subject suggestions; the third argument is the subject text,
        // and for a subject request it is ignored, as its value says.
        val subjects = repository.create(activityId, MessagePart.SUBJECT_LINE, "ignored", 2).blockingGet()
        val preheaders = repository.create(activityId, MessagePart.PRE_HEADER, "Spring sale starts now", 3).blockingGet()

        // The list is cut to the requested 2, while the preheader request for 3 gets the single
        // stored suggestion.
        assertEquals(listOf("Spring sale starts now", "Your spring deals"), subjects.getOrThrow())
        assertEquals(listOf("Up to 30% off this week"), preheaders.getOrThrow())
        // The first recorded request is the subject call and is dropped, so the next one is the
        // preheader call.
        gateway.takeRequest()
        val preheaderCall = gateway.takeRequest()!!.requestUrl!!
        // The preheader call passes the subject it was given as the "subject" query parameter.
        assertEquals("Spring sale starts now", preheaderCall.queryParameter("subject"))
        // No third request was made: each create sent exactly one call.
        assertEquals(null, gateway.takeRequest())
    }

    @Test
    fun anUnknownActivityGivesAFailedResultNotAnError() {
        val result = ContentRecommendationRepository(client.obriLixApi)
            .create("no-such-activity", MessagePart.SUBJECT_LINE, "", 3).blockingGet()

        // An unknown activity gives a failed Result rather than an exception from blockingGet.
        assertTrue(result.isFailure)
    }

    @Test
    fun feedbackReportsOnlyThePartsWithAnAcceptedText() {
        // The arguments are the activity, an empty accepted subject with its suggestions, then the
        // accepted preheader with its suggestions.
        FeedbackSubmitter(client.obriLixApi).create(activityId, "", listOf("Spring sale starts now"),
            "Up to 30% off this week", listOf("Up to 30% off this week")).blockingGet()

        // single() also asserts that exactly one feedback record was stored.
        val stored = gateway.store.table("recommendation_feedback").values.single()
        assertEquals(activityId, stored["campaign_activity_id"])
        val feedbacks = stored["feedbacks"] as List<*>
        // The part with an empty accepted text is left out, so only the preheader entry remains.
        assertEquals(1, feedbacks.size)
        val preheader = feedbacks.single() as Map<*, *>
        assertEquals("preheader", preheader["feedback_type"])
        assertEquals("Up to 30% off this week", preheader["preheader"])
    }
}
