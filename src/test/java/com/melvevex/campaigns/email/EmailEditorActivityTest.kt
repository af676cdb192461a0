/*
 * Drives the campaign email editor end to end under Robolectric, against the stub gateway. A
 * signed-in user and an email campaign are seeded in the gateway's store, and a document of nested
 * blocks is stored under an id built from the campaign's primary activity. The editor activity is
 * then started through the intent the result contract builds. The test waits for the button
 * block's text in the Compose tree, taps save, waits for the stored row's last_modified to change,
 * and reads the saved JSON. The gateway, app and compose members come from the AppStartBase base
 * class.
 */
package com.melvevex.campaigns.email

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import campaign.CampaignStatus
import app.campaigns.picker.EditorResultContract
import com.melvevex.newton.editor.CpeFragment
import com.melvevex.toolkit.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.EmailEditorEndpoints
import templatepicker.AppStartBase
import templatepicker.signInAnn
import templatepicker.waitFor

/** The campaign's email editor, as its result contract starts it: it loads the campaign's document from the gateway, shows its blocks and saves it back. */
@RunWith(RobolectricTestRunner::class)
class EmailEditorActivityTest : AppStartBase() {
    /**
     * Builds one block map from its component and cpeid plus any extra props. The children key is
     * added only when children are given, so a leaf block has no children entry rather than a null
     * one. The map is mutable so that `also` can add that key.
     */
    private fun block(component: String, id: String, vararg props: Pair<String, Any?>, children: List<Map<String, Any?>>? = null) =
        mutableMapOf<String, Any?>("component" to component, "cpeid" to id, *props).also { if (children != null) it["children"] = children }

    @Test
    fun theCampaignsDocumentShowsAndSaves() {
        signInAnn(gateway)
        // The returned campaign map is read twice: for primaryActivityId here and below, and for
        // campaignId when the editor options are built.
        val campaign = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "t-1")
        // The document id is "doc-" followed by the activity id, so an activity "a7" gives
        // "doc-a7". The test stores the document and later reads it back under this same key.
        val documentId = "doc-${campaign["primaryActivityId"]}"
        // The nesting is body > shell > shellPanel > a one-column layout > a column at position 1
        // with width 100 > one button. The third argument is a template whose components and
        // styles are empty.
        EmailEditorEndpoints.putDocument(gateway.store, documentId, mapOf("theme" to emptyMap<String, Any?>(), "structure" to
            block("body", "b", children = listOf(block("shell", "s", children = listOf(block("shellPanel", "p", "group" to "panel", children = listOf(
                block("layout", "l1", "columns" to 1, "group" to "row", children = listOf(block("column", "c1", "position" to 1, "width" to 100, "group" to "column",
                    children = listOf(block("button", "btn", "content" to "Shop now", "align" to "left", "group" to "block", "type" to "button")))))))))))),
            mapOf("components" to emptyMap<String, Any?>(), "styles" to emptyMap<String, Any?>()))
        // Snapshots last_modified before any save, so the wait after the tap can tell a new write
        // from the seeded one. The !! fails at once if putDocument stored no row under this id.
        val before = gateway.store.table("cpeDocuments")[documentId]!!["last_modified"]

        val options = CpeFragment.EditorOptions(campaign["campaignId"] as String, CampaignStatus.DRAFT, campaign["primaryActivityId"] as String, "Spring sale", emptyList())
        // setup() takes the activity through create, start and resume, so the editor starts
        // loading before the wait below.
        Robolectric.buildActivity(EditorActivity::class.java, EditorResultContract().createIntent(app, options)).setup()
        // Searches the unmerged tree, where the button's text node is still its own node rather
        // than folded into a clickable parent.
        compose.waitFor("button block") { compose.onAllNodes(hasText("Shop now"), useUnmergedTree = true).fetchSemanticsNodes().firstOrNull() }

        compose.onNode(hasTestTag(app.getString(R.string.save_button_test_tag))).performClick()
        // takeIf yields null while the timestamp still equals the snapshot, so waitFor keeps
        // polling until the save has written the row.
        compose.waitFor("saved document") { gateway.store.table("cpeDocuments")[documentId]!!["last_modified"].takeIf { it != before } }
        // Serializes the stored document to JSON and takes the first "content" string value. The
        // button is the only block with a content prop, so the first match is its text.
        assertEquals("Shop now", Regex("\"content\":\"([^\"]+)\"").find(stubs.gateway.Json.write(gateway.store.table("cpeDocuments")[documentId]!!["document"]!!))?.groupValues?.get(1))
    }
}
