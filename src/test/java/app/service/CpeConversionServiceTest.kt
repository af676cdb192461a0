/*
 * Tests CpeConversionService.queryPairWith against the stub gateway. start() signs in and builds
 * the client, the activity service and the service under test. It also creates a draft email whose
 * activity names its document. A document stored under that name must load with matching metadata
 * and name. Without one, the result fails with ApiError.NotFound.
 */
package app.service

import android.app.Application
import app.api2.ApiClient
import app.api2.ApiError
import campaign.CampaignStatus
import com.squareup.moshi.Moshi
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.EmailEditorEndpoints
import stubs.gateway.GatewayServer

/** The editor's document load: a draft email's activity names its content document, which comes back from the gateway. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CpeConversionServiceTest {

    private val gateway = GatewayServer()
    private lateinit var service: CpeConversionService
    /**
     * JUnit makes a new instance for each test, so each one gets its own gateway, service and
     * campaign.
     */
    private lateinit var campaign: Map<String, Any?>

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
        // The same obriLixApi serves both the activity service and the conversion service.
        service = CpeConversionService(ObriLixActivityService(client.obriLixApi, client.trackingApi), client.obriLixApi, client.authoringApi)
        campaign = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1")
    }

    @After
    fun stop() = gateway.shutdown()

    /**
     * Passes the activity id, the campaign id and DRAFT; blockingGet yields a Result, whose
     * success or failure each test reads.
     */
    private fun load() = service.queryPairWith(campaign["primaryActivityId"] as String, campaign["campaignId"] as String,
        CampaignStatus.DRAFT).blockingGet()

    @Test
    fun aDraftLoadsTheDocumentItsActivityNames() {
        // The id the activity names is 'doc-' followed by the activity id, which the assertion
        // below confirms.
        val documentId = "doc-${campaign["primaryActivityId"]}"
        // A minimal document: empty theme, a body structure and no components, stored with '7' as
        // its last argument.
        EmailEditorEndpoints.putDocument(gateway.store, documentId, mapOf("theme" to emptyMap<String, Any?>(),
            "structure" to mapOf("component" to "body", "cpeid" to "b")), mapOf("components" to emptyMap<String, Any?>()), "7")

        val document = load().getOrThrow()

        assertEquals(documentId, document.metadata.documentId)
        // The last putDocument argument comes back as the document's name.
        assertEquals("7", document.name)
    }

    @Test
    fun aMissingDocumentIsNotFound() {
        // Nothing was stored, so the failure must be exactly NotFound, not some other error.
        assertEquals(ApiError.NotFound, load().exceptionOrNull())
    }
}
