package social.preview

import analytics.CompositeAnalytics
import app.changeevent.ResultThunk
import app.config.CompositeConfigSource
import app.config.Preferences
import app.social.ui.SocialAppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SocialPreviewViewModelTest {

    private val remote = object : Preferences {
        override fun getString(key: String): String? = if (key == "social_preview_url") "https://preview.test/post" else null
        override fun getValue(key: String): Any? = getString(key)
        override fun getBoolean(key: String): Boolean? = null
        override fun clear() = Unit
    }

    private fun viewModel() = SocialPreviewViewModel(CompositeAnalytics(), CompositeConfigSource(listOf(remote)),
        object : SocialAppPreferences { override var debugDefaultEnvironment: String? = null },
        object : ResultThunk { override fun invoke(): Any = "toolkit-test" }, { "token" })

    @Test
    fun previewOfASavedPostLoadsTheCampaignsPreviewPage() {
        val vm = viewModel()
        val loads = vm.effects.test()

        vm.actions.accept(SocialPreviewViewModel.SocialPreviewAction.EnterScreen(socialCampaignId = "42"))
        vm.actions.accept(SocialPreviewViewModel.SocialPreviewAction.SetupSuccess)

        assertEquals("https://preview.test/post?campaign_id=42", vm.currentState.url)
        assertEquals("preview.test", vm.currentState.hostName)
        loads.assertValue(SocialPreviewViewModel.SocialPreviewCommand.LoadPreviewUrl("https://preview.test/post?campaign_id=42"))
    }

    @Test
    fun anUnsavedPostIsPreviewedUnderAFreshSession() {
        val vm = viewModel()

        vm.actions.accept(SocialPreviewViewModel.SocialPreviewAction.EnterScreen(socialPostContent = "{}", socialCampaignId = " "))

        val state = vm.currentState
        assertTrue(state.sessionId.isNotEmpty())
        assertEquals("https://preview.test/post?session_id=${state.sessionId}", state.url)
        assertEquals("{}", state.socialPostContent)
    }
}
