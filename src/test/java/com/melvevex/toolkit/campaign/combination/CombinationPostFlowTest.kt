/*
 * Drives a combined post from the dashboard's Create screen through the real fragments against the
 * stub gateway, then checks what the gateway's store holds. Each test seeds a list with one member
 * contact, taps the combo tile, waits for the resumed "combination" fragment and types the post's
 * text; the private emailStep helper then fills the email's Compose step. The first test also
 * picks a page in the profile picker and drives the preview's script bridge by hand. The second
 * takes the blank template's document away so the first send fails, restores it and retries.
 * Sending goes through the combination toolbar's menu action, and every result is polled with
 * waitFor rather than read once.
 */
package com.melvevex.toolkit.campaign.combination

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.fragment.app.DialogFragment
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
import stubs.gateway.EmailEditorEndpoints
import stubs.gateway.Json
import templatepicker.AppStartBase
import templatepicker.openCreate
import templatepicker.openDashboard
import templatepicker.seedFacebookPage
import templatepicker.waitFor
import templatepicker.webViews
import templatepicker.waitForText

/**
 * Dashboard → Create → Combo: the page picker lists the account's connected page at once, the post's
 * preview loads the app's preview page; the email's step takes its subject, from address and lists; Send posts to the
 * picked page and schedules the email holding the post's text at the gateway.
 */
@RunWith(RobolectricTestRunner::class)
class CombinationPostFlowTest : AppStartBase() {
    @Test
    fun theComboPostGoesToAPageThePickerListedAtOnceAndToTheEmailsLists() {
        gateway.store.put("lists", mutableMapOf("list_id" to "l1", "name" to "Newsletter"), "list_id")
        gateway.store.put("contacts", mutableMapOf("contact_id" to "c1", "list_memberships" to listOf("l1")), "contact_id") // the picker lists lists with contacts
        // The only seeded page; the checks below expect it as the picker row "Ann's Bakery" and as
        // profile id "p-1" in the stored post.
        gateway.store.seedFacebookPage()
        // openCreate returns the activity hosting the create flow, and its supportFragmentManager
        // is where each step's fragment is looked up by tag.
        val selection = openCreate(openDashboard(compose, gateway))
        compose.waitFor("combo") { compose.onAllNodesWithTag("create_combo_post").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithTag("create_combo_post").performClick()
        // Polls until the fragment with this tag exists and is resumed, then returns its root
        // view. A fragment that is added but not yet resumed gives null, so the wait goes on.
        fun screen(tag: String) = compose.waitFor(tag) { selection.supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isResumed }?.view }
        val combo = screen("combination")
        // Rows are found by their view tags "SOCIAL" and "EMAIL" inside the combination view;
        // waiting covers a row that is not there yet.
        val social = compose.waitFor("social row") { combo.findViewWithTag<View>("SOCIAL") }
        // This text is what both the preview bridge and the stored post and email document are
        // checked against later.
        combo.findViewById<EditText>(R.id.content).setText("Fresh bread at 7")
        social.findViewById<SwitchMaterial>(R.id.toggle).performClick()

        // The picker opens on the account's page from the gateway, before any refresh.
        social.findViewById<View>(R.id.edit).performClick()
        val picker = screen("profile_picker")
        // count is the adapter's item count. Waiting for more than one item keeps the row lookup
        // from running on an empty or partial list.
        val list = compose.waitFor("pages") { picker.findViewById<ExpandableListView>(R.id.profile_list).takeIf { it.count > 1 } }
        // ListView only creates its child views during layout. Measuring and laying it out by hand
        // at 1000 by 2000 gives it rows for the lookup below.
        list.measure(1000, 2000); list.layout(0, 0, 1000, 2000)
        // Only the row views created by that layout are searched, and first throws if none of them
        // shows the page's title.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.child_title)?.text == "Ann's Bakery" }
        // The switch is set directly rather than tapped.
        row.findViewById<SwitchMaterial>(R.id.child_switch).isChecked = true
        // performIdentifierAction runs the confirm item as if it were tapped, handing the picked
        // page back to the combination screen.
        picker.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.confirm_selection, 0)
        // The social row's count label must read the one-selected text, which shows the picked
        // page reached the post.
        compose.waitFor("picked count") { social.findViewById<TextView>(R.id.count).text.toString().takeIf { it == app.getString(R.string.selected_count_label, 1) } }

        // The post's preview: the page's script (run here as a web engine runs it) stores the post for the session, then
        // the preview page of the app's config opens for it.
        social.findViewById<View>(R.id.preview).performClick()
        val preview = screen("social_preview")
        // A web view only counts once loadDataWithBaseURL has been called on it, meaning the page
        // holding the script is loaded.
        val web = compose.waitFor("preview") { preview.webViews().firstOrNull()?.takeIf { shadowOf(it).lastLoadDataWithBaseURL != null } }
        // The interface registered under "_previewJsInterface" is called directly below, doing
        // what the page's script would do in a real engine.
        val bridge = shadowOf(web).getJavascriptInterface("_previewJsInterface") as SocialPostJsBridge
        assertEquals("Fresh bread at 7", bridge.getSocialPostContent())
        // Reports the injection as done; the preview page load checked next is awaited only after
        // this call.
        bridge.onInjectSocialPostContentSuccess()
        val page = compose.waitFor("preview page") { shadowOf(web).lastLoadedUrl }
        // The page's URL is passed as the assertion message, so a failure shows the URL that was
        // actually loaded.
        assertTrue(page, page.startsWith(FirebaseRemoteConfig.getInstance().getString("social_preview_url") + "?session_id="))
        selection.onBackPressedDispatcher.onBackPressed()

        // let { null } keeps the wait going while the fragment is still found; the elvis gives
        // Unit once it is gone, ending the wait.
        compose.waitFor("preview closed") { selection.supportFragmentManager.findFragmentByTag("social_preview")?.let { null } ?: Unit }
        // The email's step: its subject, from address and a list, handed back to the post.
        val email = combo.findViewWithTag<View>("EMAIL")
        emailStep(email)

        combo.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_send_combination, 0)
        // The type is compared through a string template, so a stored number or string matches the
        // same way; singleOrNull keeps waiting until exactly one such campaign exists.
        val campaign = compose.waitFor("email at the gateway") { gateway.store.table("campaigns").values.singleOrNull { "${it["type"]}" == "10" } } // beside the post's
        val activity = gateway.store.table("email_activities")[campaign["primaryActivityId"]]!!
        // The schedule is stored under the same key as the email activity, the campaign's
        // primaryActivityId.
        compose.waitFor("email scheduled") { gateway.store.table("email_schedules")[campaign["primaryActivityId"]] }
        assertEquals(listOf("Fresh bread", "ann@example.com", listOf("l1")), listOf(activity["subject"], activity["from_email"], activity["contact_list_ids"]))
        // The stored document is serialised to JSON text so the post's text can be searched for
        // anywhere inside it.
        val document = Json.write(gateway.store.table("cpeDocuments")[activity["document_id"]]!!["document"]!!)
        assertTrue(document, "Fresh bread at 7" in document)
        val post = compose.waitFor("post at the gateway") { gateway.store.table("social_posts").values.singleOrNull() }
        // single fails unless the post holds exactly one per-profile part.
        val part = (post["profile_posts"] as List<*>).single() as Map<*, *>
        assertEquals("Fresh bread at 7", part["text"])
        assertEquals(listOf("p-1"), (part["profiles"] as List<*>).map { (it as Map<*, *>)["profile_id"] })
    }

    /** The email's document is missing at first, so its send fails after the campaign was made; the retry goes on with that campaign. */
    @Test
    fun aRetriedEmailIsScheduledInTheCampaignTheFailedSendMade() {
        gateway.store.put("lists", mutableMapOf("list_id" to "l1", "name" to "Newsletter"), "list_id")
        gateway.store.put("contacts", mutableMapOf("contact_id" to "c1", "list_memberships" to listOf("l1")), "contact_id")
        // The blank template's document is taken out and kept, so the first send finds no
        // document; it is put back before the retry.
        val blank = gateway.store.table("templates").getValue("blank-1")
        @Suppress("UNCHECKED_CAST") val blankDocument = blank.remove("document") as Map<String, Any?>
        val selection = openCreate(openDashboard(compose, gateway))
        compose.waitFor("combo") { compose.onAllNodesWithTag("create_combo_post").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithTag("create_combo_post").performClick()
        // The fragment itself is kept, not only its view, because its childFragmentManager holds
        // the error dialog.
        val fragment = compose.waitFor("combination") { selection.supportFragmentManager.findFragmentByTag("combination")?.takeIf { it.isResumed } }
        val combo = fragment.requireView()
        combo.findViewById<EditText>(R.id.content).setText("Fresh bread at 7")
        val email = compose.waitFor("email row") { combo.findViewWithTag<View>("EMAIL") }
        emailStep(email)

        combo.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_send_combination, 0)
        // Waits for the error dialog with this tag to be an AlertDialog that is showing; any other
        // state gives null and the wait goes on.
        val error = compose.waitFor("the email's error") {
            ((fragment.childFragmentManager.findFragmentByTag("email_campaign_error_dialog") as? DialogFragment)?.dialog as? AlertDialog)?.takeIf { it.isShowing }
        }
        fun emails() = gateway.store.table("campaigns").values.filter { "${it["type"]}" == "10" }
        // The failed send has already made exactly one email campaign, and single fails otherwise.
        val campaign = emails().single()
        val activity = gateway.store.table("email_activities").getValue(campaign["primaryActivityId"] as String)
        // The document is put under the document_id of that campaign's activity, which is the one
        // the retry goes on with.
        @Suppress("UNCHECKED_CAST") EmailEditorEndpoints.putDocument(gateway.store, activity["document_id"] as String, blankDocument, blank["template"] as Map<String, Any?>)
        blank["document"] = blankDocument
        // On this dialog the negative button is the one that retries.
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // Retry
        compose.waitFor("email scheduled") { gateway.store.table("email_schedules")[campaign["primaryActivityId"]] }
        // After the retry there is still one email campaign, equal to the one the failed send
        // made, so no second campaign was created.
        assertEquals(listOf(campaign), emails())
    }

    /** Switches the email on and gives its step a subject, a from address and the Newsletter list. */
    private fun emailStep(email: View) {
        email.findViewById<SwitchMaterial>(R.id.toggle).performClick()
        // Edit opens the email's Compose step, whose recipients heading is waited for next.
        email.findViewById<View>(R.id.edit).performClick()
        compose.waitForText(app.getString(R.string.schedule_recipients))
        // Each field is found by its label text together with a set-text action.
        // performTextReplacement replaces whatever the field already holds.
        compose.onNode(hasSetTextAction() and hasText(app.getString(R.string.settings_subject))).performTextReplacement("Fresh bread")
        compose.onNode(hasSetTextAction() and hasText(app.getString(R.string.settings_from_email))).performTextReplacement("ann@example.com")
        compose.onNodeWithText(app.getString(R.string.schedule_pick_lists)).performClick()
        compose.waitForText("Newsletter")
        compose.onNodeWithText("Newsletter").performClick()
        compose.onNodeWithText(app.getString(R.string.campaign_recipients_picker_done)).performClick()
        // Waits for the recipients summary formatted with 1 and 0, the text shown once the single
        // list is picked.
        compose.waitForText(app.getString(R.string.schedule_recipients_count, 1, 0))
        compose.onNodeWithText(app.getString(R.string.schedule_done)).performClick()
        // Back on the combination screen, the email row's count must read the one-selected text.
        compose.waitFor("email count") { email.findViewById<TextView>(R.id.count).text.toString().takeIf { it == app.getString(R.string.selected_count_label, 1) } }
    }
}
