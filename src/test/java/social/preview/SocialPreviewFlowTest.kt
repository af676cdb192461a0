package social.preview

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melvevex.toolkit.R
import com.melvevex.toolkit.campaign.CampaignSelectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.SocialEndpoints
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.waitFor
import templatepicker.waitForText

/**
 * Job 33: dashboard → Create → Social → Facebook: the post's Preview loads the app's preview page, and back in the
 * editor the checked page stays checked, so Send posts to it.
 */
@RunWith(RobolectricTestRunner::class)
class SocialPreviewFlowTest : AppStartBase() {
    private fun View.findWebView(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findWebView() } }

    @Test
    fun aPreviewedPostKeepsItsCheckedPage() {
        SocialEndpoints.connect(gateway.store, "facebook", "fb-user-1", "Ann's Bakery")
        gateway.store.put("social_profiles", mutableMapOf("profile_id" to "p-1", "account_id" to 7, "network" to "facebook",
            "network_profile_id" to "fb-user-1", "network_user_id" to "fb-user-1", "name" to "Ann's Bakery",
            "image_url" to null, "connected" to true, "url" to null, "accessible" to true, "account_info" to null), "profile_id")
        val dashboard = openDashboard(compose, gateway)
        dashboard.findViewById<View>(R.id.action_create).performClick()
        val selection = Robolectric.buildActivity(CampaignSelectionActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
        compose.waitFor("social") { compose.onAllNodesWithTag("social_campaign").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithTag("social_campaign").performClick()
        compose.waitForText(app.getString(R.string.facebook))
        compose.onNodeWithText(app.getString(R.string.facebook)).performClick()

        compose.waitForText("Ann's Bakery")
        compose.onNode(isToggleable()).performClick()
        compose.waitFor("checked page") { compose.onAllNodes(isToggleable() and isOn()).fetchSemanticsNodes().firstOrNull() }
        compose.onNode(hasSetTextAction()).performTextInput("Fresh bread at 7")
        compose.waitForText("Fresh bread at 7")
        compose.onNodeWithText(app.getString(R.string.preview)).performClick()

        // The page's script, as a web engine runs it, stores the post for the session and reports it stored: then the
        // preview page of the app's config opens for this session.
        val web = compose.waitFor("preview") { selection.window.decorView.findWebView()?.takeIf { shadowOf(it).lastLoadDataWithBaseURL != null } }
        val bridge = shadowOf(web).getJavascriptInterface("_previewJsInterface") as SocialPostJsBridge
        assertTrue("Fresh bread at 7" in bridge.getSocialPostContent()!!)
        bridge.onInjectSocialPostContentSuccess()
        val page = compose.waitFor("preview page") { shadowOf(web).lastLoadedUrl }
        assertTrue(page, page.startsWith(FirebaseRemoteConfig.getInstance().getString("social_preview_url") + "?session_id="))
        selection.onBackPressedDispatcher.onBackPressed()

        compose.waitForText(app.getString(R.string.send))
        compose.waitFor("page still checked") { compose.onAllNodes(isToggleable() and isOn()).fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithText(app.getString(R.string.send)).performClick()
        val post = compose.waitFor("post at the gateway") { gateway.store.table("social_posts").values.singleOrNull() }
        val part = (post["profile_posts"] as List<*>).single() as Map<*, *>
        assertEquals("Fresh bread at 7", part["text"])
        assertEquals(listOf("p-1"), (part["profiles"] as List<*>).map { (it as Map<*, *>)["profile_id"] })
    }
}
