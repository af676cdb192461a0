/*
 * Drives the content generator view model directly, with no screen, against a `GatewayServer`, and
 * checks its state after one generation. `viewModel` seeds a user with four remaining generations
 * and signs in. It then builds the account state and services the way the screen test does, and
 * also passes `Schedulers.trampoline()` as the view model's last argument. Each test sends a
 * format change and then a Generate action through `actions`. It polls `currentState` every 20 ms
 * for up to 5 seconds until the view model is idle with a result, then asserts on that state.
 */
package contentgenerator

import account2.AccountState
import account2.UserAccountInfoManager
import analytics.CompositeAnalytics
import android.app.Application
import android.content.Context
import app.account.AccountStatus
import app.account.AccountStatusAdapter
import app.accounts.AccountStore
import app.accounts.AccountPrefs as StoredAccounts
import app.api2.ApiClient
import app.config.CompositeConfigSource
import app.di.AccountPrefs
import app.di.AccountSessionManager
import app.generator.UserAccess
import app.provider.AccountPreferenceFactory
import app.provider.AccountPreferences
import app.telronia.EmailPreviewService
import app.telronia.ObriLixService
import app.telronia.TextAndImageService
import app.telronia.TextOnlyService
import com.melvevex.appconnect.Account
import com.melvevex.content.generator.model.ContentGeneratorConfig
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import ixvitra.BrandColorsProvider
import ixvitra.LanreZoAssetsProvider
import java.util.Date
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer

/** Generating text through the AI services against the gateway stand-in, with the allowance read back after. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentGeneratorViewModelTest {

    /**
     * A new server per test instance, shut down after each test in `stop`.
     */
    private val gateway = GatewayServer().apply { start() }

    @After
    fun stop() = gateway.shutdown()

    /** The view model as the content generator builds it, for a signed-in user with four generations left. */
    private fun viewModel(): ContentGeneratorViewModel {
        // The user has to exist before the sign-in below. `signIn`'s result is forced with !!.
        gateway.store.addUser("ann", "secret")
        gateway.store.put("entitlements", mutableMapOf("id" to "e1", "owner" to "ann", "feature" to "AI_CONTENT_GENERATION_GENERAL",
            "activity" to "BASE", "available" to true, "allowed" to true, "remaining" to 4))
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .add { type, _, m -> if (type == AccountStatus::class.java) AccountStatusAdapter(m) else null }.build()
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
        val app = RuntimeEnvironment.getApplication()
        val prefs = AccountPreferences(Account("ann"), app)
        val f = AccountPreferenceFactory
        val state = AccountState(f.accountStatus(prefs, moshi), f.accountInformationSummary(prefs, moshi), f.accountEmails(prefs, moshi),
            f.privileges(prefs), f.entitlements(prefs, moshi), f.lanreZoAssets(prefs, moshi))
        state.accountStatus.set(AccountStatus.Open)
        val session = AccountSessionManager(AccountStore(StoredAccounts(app.getSharedPreferences("accounts", Context.MODE_PRIVATE), moshi)), client.accountBlockedApi)
        val access = UserAccountInfoManager(session, AccountPrefs(moshi, prefs), state, client.accountServiceLegacy, client.accountApi,
            CompositeAnalytics(), CompositeConfigSource(emptyList()), state.lanreZoAssetsPref,
            BrandColorsProvider(client.lanreZoService), LanreZoAssetsProvider(client.lanreZoService))
        val api = client.contentOptimizationApi
        // Every service gets the same account id and the same API. The trampoline scheduler is an
        // extra argument compared with the screen test's construction.
        return ContentGeneratorViewModel(CompositeAnalytics(), TextOnlyService({ "acct-1" }, api), TextAndImageService({ "acct-1" }, api),
            EmailPreviewService({ "acct-1" }, api), ObriLixService({ "acct-1" }, PublishSubject.create(), api), access,
            UserAccess(true), ContentGeneratorConfig.default, state.accountStatus, Schedulers.trampoline())
    }

    @Test
    fun generatingTextShowsOneResultPerTextAndTheAllowanceLeft() {
        val vm = viewModel()
        // The format change is sent before Generate, so the Generate action runs with TEXT as the
        // chosen format.
        vm.actions.accept(ContentGeneratorViewModel.Action.GenTypeChanged(CampaignContentType.TEXT))
        vm.actions.accept(ContentGeneratorViewModel.Action.GenerateContentButtonTapped(mapOf("input1" to "Spring sale on shoes")))
        val deadline = System.currentTimeMillis() + 5000
        // The loop ends once the view model is not busy and has results, or when the 5 seconds run
        // out. In the second case the asserts below fail rather than the test hanging.
        while ((vm.currentState.isBusy || vm.currentState.resultText.isEmpty()) && System.currentTimeMillis() < deadline) Thread.sleep(20)

        val shown = vm.currentState
        // Two results are expected, and every one must contain both the topic's text and its input
        // key.
        assertEquals(2, shown.resultText.size)
        assertTrue(shown.resultText.all { "Announcement" in it.text && "input1: Spring sale on shoes" in it.text })
        // The shown allowance equals the seeded 4 after this generation. `inputs` keeps the map
        // exactly as it was sent with the action.
        assertEquals(4, shown.telroNiaRemaining)
        assertEquals(mapOf("input1" to "Spring sale on shoes"), shown.inputs)
        assertEquals(false, shown.isTrialUser)
    }

    /** Images: an email generated with images asks the gateway for a free-stock picture, which reaches its preview and its blocks. */
    @Test
    fun anEmailGeneratedWithImagesShowsTheStockPicture() {
        val vm = viewModel()
        // EMAIL is picked here, so the run ends with a preview rather than text results.
        vm.actions.accept(ContentGeneratorViewModel.Action.GenTypeChanged(CampaignContentType.EMAIL))
        vm.actions.accept(ContentGeneratorViewModel.Action.GenerateContentButtonTapped(mapOf("input1" to "Spring sale on shoes")))
        val deadline = System.currentTimeMillis() + 5000
        // Here the loop waits for `previewHtml` instead of text results, with the same 5-second
        // limit.
        while ((vm.currentState.isBusy || vm.currentState.previewHtml == null) && System.currentTimeMillis() < deadline) Thread.sleep(20)

        // The gateway stand-in names the picture after the image source, topic and count the request asked for.
        val picture = vm.currentState.resultEmailVariables!!.getValue("image")
        assertEquals("https://stock.example/free_stock/announcement-1.jpg", picture)
        // The message argument is the whole preview HTML, so a failure shows what the preview held
        // in place of the picture URL.
        assertTrue(vm.currentState.previewHtml!!, picture in vm.currentState.previewHtml!!)
    }
}
