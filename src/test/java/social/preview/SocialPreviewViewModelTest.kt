/*
 * Tests SocialPreviewViewModel, with a config source built from FirebaseRemoteConfig, plus
 * PreviewWebViewClient's handling of SSL errors. The view model takes stub preferences, a fixed
 * user agent and a token lambda. The first test sends actions and reads the state and the single
 * load command. The second test records whether the client cancels the SSL handler.
 */
package social.preview

import analytics.CompositeAnalytics
import app.changeevent.UserAgentProvider
import app.config.CompositeConfigSource
import app.config.RemoteConfigSource
import app.social.ui.SocialAppPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SocialPreviewViewModelTest {

    /** The app's preview page (Remote Config's social_preview_url). */
    private val page = FirebaseRemoteConfig.getInstance().getString("social_preview_url")

    /**
     * Each call builds a new view model, with no debug environment and a token lambda that always
     * answers "token".
     */
    private fun viewModel() = SocialPreviewViewModel(CompositeAnalytics(), CompositeConfigSource(listOf(RemoteConfigSource(FirebaseRemoteConfig.getInstance()))),
        object : SocialAppPreferences { override var debugDefaultEnvironment: String? = null },
        object : UserAgentProvider { override fun invoke(): Any = "toolkit-test" }, { "token" })

    @Test
    fun previewOfASavedPostLoadsTheCampaignsPreviewPage() {
        val vm = viewModel()
        val loads = vm.effects.test()

        // EnterScreen with campaign "42" and then SetupSuccess give the URL page +
        // "?campaign_id=42".
        vm.actions.accept(SocialPreviewViewModel.SocialPreviewAction.EnterScreen(socialCampaignId = "42"))
        vm.actions.accept(SocialPreviewViewModel.SocialPreviewAction.SetupSuccess)

        assertEquals("$page?campaign_id=42", vm.currentState.url)
        // The host name is read from the same preview page URL.
        assertEquals(android.net.Uri.parse(page).host, vm.currentState.hostName)
        // assertValue requires exactly one emitted command, the load of that URL.
        loads.assertValue(SocialPreviewViewModel.SocialPreviewCommand.LoadPreviewUrl("$page?campaign_id=42"))
    }

    @Test
    fun anSslErrorCancelsThePendingRequest() {
        var cancelled = false
        // The view and the error are null, and the anonymous handler only records whether cancel
        // was called.
        PreviewWebViewClient(viewModel()).onReceivedSslError(null, object : android.webkit.SslErrorHandler() {
            override fun cancel() { cancelled = true }
        }, null)
        assertTrue(cancelled)
    }
}
