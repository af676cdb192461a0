/*
 * Runs SocialPostCampaignViewModel's presenter against a GatewayServer, with real social use cases
 * built on an authenticated ApiClient. The campaign's id, "gone", is not in the store, so both
 * loading and deleting fail. The test sends EnterScreen, waits for the first effect, then sends
 * DeleteCampaign, so the two failure effects arrive in a known order. It then compares the whole
 * effect list.
 */
package social3

import analytics.CompositeAnalytics
import android.app.Application
import app.api2.ApiClient
import app.campaign.CampaignDetails
import app.openin.CampaignSocialViewModel.CampaignAction
import app.openin.CampaignSocialViewModel.CampaignEffect
import app.openin.SocialPostCampaignViewModel
import app.prefs.AppPreferences
import app.social.ui.SocialModule
import app.social3.DeleteSocialPostUseCase
import app.social3.PostByIdFetcher
import app.social3.PostDetailsRepository
import app.social3.PostUpdater
import app.social3.SocialPostCreator
import app.social3.TooltipUseCase
import campaign.CampaignStatus
import campaign.CampaignType
import com.melvevex.toolkit.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Date
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer

/** The social post's details on a post the gateway no longer has: loading and deleting it report the failure. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialPostCampaignViewModelTest {
    /**
     * Started in the initializer and shut down by stop() after the test. The URL that start()
     * returns is not used, since the client below uses baseUrlFor("public").
     */
    private val gateway = GatewayServer().also { it.start() }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun aPostTheGatewayNoLongerHasReportsTheFailureWhenLoadedAndWhenDeleted() {
        gateway.store.addUser("ann", "secret")
        // The !! fails the test at once if sign-in returns null. The token lambda then gives this
        // access token to every request.
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {}).socialApi
        // The updater and the deleter share this subject, and nothing in the test subscribes to
        // it.
        val changed = PublishSubject.create<app.changeevent.ChangeEvent>()
        val prefs = AppPreferences(RuntimeEnvironment.getApplication().getSharedPreferences("t", 0))
        val useCases = SocialModule.provideSocialPostUseCases(PostDetailsRepository(api), PostByIdFetcher(api), SocialPostCreator(api),
            PostUpdater(api, changed), DeleteSocialPostUseCase(api, changed), TooltipUseCase(prefs))
        val now = Date()
        // A draft social-posts campaign whose three dates are all the same moment.
        val campaign = CampaignDetails("gone", "Fresh bread", CampaignType.SOCIAL_POSTS, CampaignStatus.DRAFT, null, now, now, now)
        val presenter = SocialPostCampaignViewModel(campaign, CompositeAnalytics(), PostDetailsRepository(api), useCases).presenter
        val effects = presenter.effects.test()

        presenter.actions.accept(CampaignAction.EnterScreen)
        // Waiting for the load's effect before deleting keeps the two effects in action order.
        effects.awaitCount(1)
        presenter.actions.accept(CampaignAction.DeleteCampaign)
        effects.awaitCount(2)

        // The load and delete failures map to two different messages, general failure first, then
        // the other-error message.
        assertEquals(listOf(CampaignEffect.ShowFailureMessage(R.string.generic_alertDialog_failure_general),
            CampaignEffect.ShowFailureMessage(R.string.generic_error_otherErrorMessage)), effects.values())
    }
}
