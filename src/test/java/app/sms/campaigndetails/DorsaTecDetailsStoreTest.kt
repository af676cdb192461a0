/*
 * Builds a DorsaTecDetailsStore over a real API client to the stub gateway. The store's initial
 * State carries 'gone', which the gateway never received. The test sends OpenDetails and checks
 * that exactly one failure effect is emitted. It also checks that the state ends up not busy and
 * with no metrics.
 */
package app.sms.campaigndetails

import analytics.CompositeAnalytics
import android.app.Application
import app.api2.ApiClient
import app.di.providers.SmsActivityStatus
import app.dorsatec.DorsaTecActivityStore
import campaign.CampaignStatus
import campaign.CampaignType
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer

/** A failed load: details of an SMS campaign whose activity the gateway no longer has end busy with a message. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DorsaTecDetailsStoreTest {

    private val gateway = GatewayServer()

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
    }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun aGoneActivityShowsTheLoadFailureAndNoMetrics() {
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
        // Schedulers.trampoline runs queued work on the current thread instead of a background
        // pool.
        val store = DorsaTecDetailsStore(CompositeAnalytics(), DorsaTecActivityStore(client.smsActivityApi, client.trackingApi),
            Schedulers.trampoline(),
            DorsaTecDetailsStore.State("c-1", "gone", "Flash sale text", CampaignType.SMS_BULK, CampaignStatus.DONE, Date()))
        // Subscribed before the action is sent, so the effect cannot be emitted unseen.
        val effects = store.effects().test()

        store.actions.accept(DorsaTecDetailsStore.Action.OpenDetails)

        // awaitCount waits for the first effect, then values() must be exactly that one.
        effects.awaitCount(1)
        assertEquals(listOf(DorsaTecDetailsStore.Effect.ShowFailureMessage(SmsActivityStatus.LOAD_FAILED_MESSAGE)), effects.values())
        assertFalse(store.currentState.isBusy)
        // The failure leaves metricItems empty.
        assertEquals(emptyList<Any>(), store.currentState.metricItems)
    }
}
