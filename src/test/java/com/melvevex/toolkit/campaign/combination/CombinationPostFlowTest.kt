package com.melvevex.toolkit.campaign.combination

import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melvevex.toolkit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import social.preview.SocialPostJsBridge
import templatepicker.AppStartBase
import templatepicker.openCreate
import templatepicker.openDashboard
import templatepicker.seedFacebookPage
import templatepicker.waitFor
import templatepicker.webViews

/**
 * Jobs 34 and 33: dashboard → Create → Combo: the page picker lists the account's connected page at once, the post's
 * preview loads the app's preview page, and Send posts to the picked page at the gateway.
 */
@RunWith(RobolectricTestRunner::class)
class CombinationPostFlowTest : AppStartBase() {
    @Test
    fun theComboPostGoesToAPageThePickerListedAtOnce() {
        gateway.store.seedFacebookPage()
        val selection = openCreate(openDashboard(compose, gateway))
        compose.waitFor("combo") { compose.onAllNodesWithTag("create_combo_post").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithTag("create_combo_post").performClick()
        fun screen(tag: String) = compose.waitFor(tag) { selection.supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isResumed }?.view }
        val combo = screen("combination")
        val social = compose.waitFor("social row") { combo.findViewWithTag<View>("SOCIAL") }
        combo.findViewById<EditText>(R.id.content).setText("Fresh bread at 7")
        social.findViewById<SwitchMaterial>(R.id.toggle).performClick()

        // The picker opens on the account's page from the gateway, before any refresh.
        social.findViewById<View>(R.id.edit).performClick()
        val picker = screen("profile_picker")
        val list = compose.waitFor("pages") { picker.findViewById<ExpandableListView>(R.id.profile_list).takeIf { it.count > 1 } }
        list.measure(1000, 2000); list.layout(0, 0, 1000, 2000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.child_title)?.text == "Ann's Bakery" }
        row.findViewById<SwitchMaterial>(R.id.child_switch).isChecked = true
        picker.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.confirm_selection, 0)
        compose.waitFor("picked count") { social.findViewById<TextView>(R.id.count).text.toString().takeIf { it == app.getString(R.string.selected_count_label, 1) } }

        // The post's preview: the page's script (run here as a web engine runs it) stores the post for the session, then
        // the preview page of the app's config opens for it.
        social.findViewById<View>(R.id.preview).performClick()
        val preview = screen("social_preview")
        val web = compose.waitFor("preview") { preview.webViews().firstOrNull()?.takeIf { shadowOf(it).lastLoadDataWithBaseURL != null } }
        val bridge = shadowOf(web).getJavascriptInterface("_previewJsInterface") as SocialPostJsBridge
        assertEquals("Fresh bread at 7", bridge.getSocialPostContent())
        bridge.onInjectSocialPostContentSuccess()
        val page = compose.waitFor("preview page") { shadowOf(web).lastLoadedUrl }
        assertTrue(page, page.startsWith(FirebaseRemoteConfig.getInstance().getString("social_preview_url") + "?session_id="))
        selection.onBackPressedDispatcher.onBackPressed()

        compose.waitFor("preview closed") { selection.supportFragmentManager.findFragmentByTag("social_preview")?.let { null } ?: Unit }
        combo.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_send_combination, 0)
        val post = compose.waitFor("post at the gateway") { gateway.store.table("social_posts").values.singleOrNull() }
        val part = (post["profile_posts"] as List<*>).single() as Map<*, *>
        assertEquals("Fresh bread at 7", part["text"])
        assertEquals(listOf("p-1"), (part["profiles"] as List<*>).map { (it as Map<*, *>)["profile_id"] })
    }
}
