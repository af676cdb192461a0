/*
 * Builds a campaign preview view model for an activity id the stub gateway does not know and fires
 * a Retry action. It checks that the store emits one generic-error effect and settles in a state
 * with no HTML, retry offered and no busy flag.
 */
package campaign.preview

import android.app.Application
import app.api2.ApiClient
import app.di3.ResourceIdTable
import app.service.ObriLixPreviewFetcher
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer

/** A campaign preview whose load fails reports the error and offers a retry (HomeTabTest shows a loaded one). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CampaignPreviewTest {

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
     * Each call builds a new view model and returns its store. Loading runs on the IO scheduler,
     * so the test waits on the streams instead of reading them at once.
     */
    private fun store(activityId: String) =
        CampaignPreviewViewModel(ObriLixPreviewFetcher(client.obriLixApi), activityId, Schedulers.io()).store

    @Test
    fun aFailedLoadReportsTheErrorAndOffersRetry() {
        val store = store("no-such-activity")
        // Effects are subscribed before Retry is sent, so the failure effect is not missed.
        val effects = store.effects.test()

        store.actions.accept(CampaignPreviewStore.Action.Retry)

        effects.awaitCount(1)
        assertEquals(listOf(CampaignPreviewStore.Effect.ShowFailureMessage(ResourceIdTable.genericError)), effects.values())
        // Waits up to five seconds for the first state that offers a retry.
        val shown = store.states.filter { it.canRetry }.firstOrError().timeout(5, TimeUnit.SECONDS).blockingGet()
        assertEquals(CampaignPreviewStore.State(previewHtmlContent = null, canRetry = true, isBusy = false), shown)
    }
}
