/*
 * Runs CancelSubscriptionViewModel with real use cases over the stub gateway to check two rules:
 * only cancel reasons the app recognises are offered, and submitting with no reason chosen shows a
 * validation error without sending a cancellation. A coroutine started when each view model is
 * built gathers its effects into a list. waitFor then polls the main looper until the state or
 * that list shows the expected outcome.
 */
package cancellation

import android.app.Application
import android.os.Looper
import analytics.CompositeAnalytics
import app.account.AccountStatus
import app.account.AccountStatusAdapter
import app.account2.AccountCancellationSubmitter
import app.account2.BillingAccountFetcher
import app.account2.BillingDateFetcher
import app.account2.CancelReasonsRepository
import app.account2.PlanDetailsFetcher
import app.api2.ApiClient
import app.config.CompositeConfigSource
import app.di.AccountPrefs
import app.di5.AccountBillingCountryCode
import app.di5.SupportPhoneNumbers
import app.provider.AccountPreferences
import cancellation.CancelSubscriptionViewModel.CancelEffect
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer
import subscription.cancel.CancelSubscriptionUseCases

/** The cancel-subscription flow: the reasons offered, and no cancellation without a reason. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CancelSubscriptionViewModelTest {

    private val gateway = GatewayServer()
    private lateinit var client: ApiClient
    /**
     * Dates are read as RFC 3339 text, with null allowed. AccountStatus gets its own adapter
     * through a factory that declines every other type by returning null.
     */
    private val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add { type, _, m -> if (type == AccountStatus::class.java) AccountStatusAdapter(m) else null }.build()
    private val effects = mutableListOf<Any>()
    /**
     * Unconfined collection records each effect on the emitting thread as soon as it is emitted,
     * so waitFor only needs to look at the list.
     */
    private val collector = CoroutineScope(Job() + Dispatchers.Unconfined)

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
    }

    @After
    fun stop() {
        // The collector is cancelled before the gateway stops, so no collection outlives the test.
        collector.cancel()
        gateway.shutdown()
    }

    private fun viewModel(): CancelSubscriptionViewModel {
        // Account preferences for ann supply the billing country code use case.
        val prefs = AccountPrefs(moshi, AccountPreferences(Account("ann"), RuntimeEnvironment.getApplication()))
        val useCases = CancelSubscriptionUseCases(
            CancelReasonsRepository(client.cancellationApi),
            BillingDateFetcher(client.billingApi),
            AccountBillingCountryCode(prefs),
            SupportPhoneNumbers(CompositeConfigSource(emptyList())),
            PlanDetailsFetcher(client.planDetailsApi),
            AccountCancellationSubmitter(client.cancellationApi),
            BillingAccountFetcher(client.billingApi),
        )
        return CancelSubscriptionViewModel(CompositeAnalytics(), CompositeConfigSource(emptyList()), useCases).also { vm ->
            collector.launch { vm.effects.collect { effects += it } }
        }
    }

    /**
     * Fails with the given description after ten seconds. Each round runs pending main-looper work
     * and sleeps 20 ms before checking again.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun onlyTheReasonsTheAppCanNameAreOffered() {
        gateway.store.put("cancel_reasons", mutableMapOf("id" to 1, "description" to "Too expensive", "subCancelReasons" to null))
        // Id 99 is stored next to id 1; only id 1 is expected among the offered reasons.
        gateway.store.put("cancel_reasons", mutableMapOf("id" to 99, "description" to "Unknown", "subCancelReasons" to null))
        val vm = viewModel()

        vm.showReasons()
        // Waits for both a non-empty list and isBusy being false before the reasons and step are
        // read.
        waitFor("the reasons") { vm.currentState.reasons.isNotEmpty() && !vm.currentState.isBusy }

        assertEquals(listOf(1), vm.currentState.reasons.map { it.id })
        assertEquals(CancellationStep.REASONS.step, vm.currentState.currentStep)
    }

    @Test
    fun noCancellationIsSentWithoutAReason() {
        val vm = viewModel()

        vm.submitCancellation()
        waitFor("the error") { effects.isNotEmpty() }

        // The error must be the only effect, and the cancellations table must stay empty, showing
        // that nothing reached the gateway.
        assertEquals(listOf(CancelEffect.ShowError(R.string.cancel_reason_validation_error)), effects)
        assertTrue(gateway.store.table("cancellations").isEmpty())
    }
}
