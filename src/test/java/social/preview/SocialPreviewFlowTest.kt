/*
 * Runs the started app through AppStartBase's compose rule and gateway. The test seeds a Facebook
 * page, opens the dashboard and the create flow, and reaches Compose nodes by tag, text or toggle
 * state. Since no page script runs, it calls the preview web view's JavaScript bridge itself. It
 * then reads the post the gateway stored and hands the finished create flow's result back to the
 * dashboard by hand.
 */
package social.preview

import android.content.Intent
import android.view.View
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import templatepicker.AppStartBase
import templatepicker.openCreate
import templatepicker.openDashboard
import templatepicker.seedFacebookPage
import templatepicker.waitFor
import templatepicker.waitForText
import templatepicker.webViews

/**
 * Dashboard → Create → Social → Facebook: the post's Preview loads the app's preview page, and back in
 * the editor the checked page stays checked, so Send schedules the post to it (at once: the editor offers no time) and
 * the create flow ends on the dashboard's Library.
 */
@RunWith(RobolectricTestRunner::class)
class SocialPreviewFlowTest : AppStartBase() {
    @Test
    fun aPreviewedPostIsScheduledToItsCheckedPage() {
        // Seeded before the app starts, so the page is already there as profile p-1 when the
        // editor lists profiles.
        gateway.store.seedFacebookPage()
        val dashboard = openDashboard(compose, gateway)
        // openCreate taps Create and builds the CampaignSelectionActivity from the intent the
        // dashboard started.
        val selection = openCreate(dashboard)
        compose.waitFor("social") { compose.onAllNodesWithTag("social_campaign").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithTag("social_campaign").performClick()
        compose.waitForText(app.getString(R.string.facebook))
        compose.onNodeWithText(app.getString(R.string.facebook)).performClick()

        compose.waitForText("Ann's Bakery")
        // onNode requires exactly one toggleable node on screen, the seeded page's switch.
        compose.onNode(isToggleable()).performClick()
        compose.waitFor("checked page") { compose.onAllNodes(isToggleable() and isOn()).fetchSemanticsNodes().firstOrNull() }
        compose.onNode(hasSetTextAction()).performTextInput("Fresh bread at 7")
        compose.waitForText("Fresh bread at 7")
        compose.onNodeWithText(app.getString(R.string.preview)).performClick()

        // The page's script, as a web engine runs it, stores the post for the session and reports it stored: then the
        // preview page of the app's config opens for this session.
        val web = compose.waitFor("preview") { selection.window.decorView.webViews().firstOrNull()?.takeIf { shadowOf(it).lastLoadDataWithBaseURL != null } }
        // Robolectric's shadow keeps each interface added with addJavascriptInterface under its
        // name, so the test can call the bridge's methods.
        val bridge = shadowOf(web).getJavascriptInterface("_previewJsInterface") as SocialPostJsBridge
        assertTrue("Fresh bread at 7" in bridge.getSocialPostContent()!!)
        // Reports the post as stored, as the page script would, which makes the web view load the
        // preview URL.
        bridge.onInjectSocialPostContentSuccess()
        val page = compose.waitFor("preview page") { shadowOf(web).lastLoadedUrl }
        // The preview URL is the Remote Config value with a session_id query appended.
        assertTrue(page, page.startsWith(FirebaseRemoteConfig.getInstance().getString("social_preview_url") + "?session_id="))
        // Back from the preview returns to the editor, where Send is shown again.
        selection.onBackPressedDispatcher.onBackPressed()

        compose.waitForText(app.getString(R.string.send))
        compose.waitFor("page still checked") { compose.onAllNodes(isToggleable() and isOn()).fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithText(app.getString(R.string.send)).performClick()
        val post = compose.waitFor("post at the gateway") { gateway.store.table("social_posts").values.singleOrNull() }
        // The post has exactly one profile_posts entry; single() fails on none or several.
        val part = (post["profile_posts"] as List<*>).single() as Map<*, *>
        assertEquals("Fresh bread at 7", part["text"])
        assertEquals(listOf("p-1"), (part["profiles"] as List<*>).map { (it as Map<*, *>)["profile_id"] })
        // SCHEDULED with no scheduled_time, the pair asserted in one list.
        assertEquals(listOf("SCHEDULED", null), listOf(post["status"], post["scheduled_time"]))

        compose.waitFor("create flow finished") { selection.isFinishing.takeIf { it } }
        // Robolectric does not deliver results between activities by itself, so the selection's
        // result code and data are handed to the dashboard here.
        shadowOf(dashboard).receiveResult(Intent(dashboard, CampaignSelectionActivity::class.java),
            shadowOf(selection).resultCode, shadowOf(selection).resultIntent)
        compose.waitFor("library") { dashboard.supportFragmentManager.findFragmentByTag("library_dashboard") }
        assertTrue(dashboard.findViewById<View>(R.id.view_library)!!.isSelected)
    }
}
