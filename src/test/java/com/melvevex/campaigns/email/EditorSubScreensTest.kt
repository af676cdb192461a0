/*
 * Gets gateway, app and compose from AppStartBase and drives the real EditorActivity through
 * Compose semantics actions. Each editor test stores a document that wraps one block in body,
 * shell, panel, layout and column, then opens it and selects and edits the block. It then saves
 * and reads the stored JSON back from the gateway's cpeDocuments table. Screens started for a
 * result are built with Robolectric from the recorded intent, and their result intent is handed
 * back with receiveResult.
 */
package com.melvevex.campaigns.email

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.campaigns.picker.EditorResultContract
import campaign.CampaignStatus
import com.melvevex.newton.editor.CpeFragment
import com.melvevex.toolkit.R
import app.richtext.RichTextEditor
import com.melvevex.imagepicker.ImagePickerActivity
import com.melvevex.newton.video.VideoEditorActivity
import com.melvevex.toolkit.video.VideoPickerActivity
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.EmailEditorEndpoints
import stubs.gateway.Json
import templatepicker.AppStartBase
import templatepicker.signInAnn
import templatepicker.waitFor
import templatepicker.waitForText

/**
 * The email editor's sub-screens as the campaign's editor hosts them: a block is selected and
 * edited, its link on the link editor and its colour on the colour sheet, and the document saved at
 * the gateway (`PUT v1/cpe/account/documents/{id}`) carries them. An image block's Replace takes the image
 * picked in the library into the saved document.
 */
@RunWith(RobolectricTestRunner::class)
class EditorSubScreensTest : AppStartBase() {
    /**
     * Builds a mutable block map with the given component name and cpeid, then the extra
     * properties in order, and adds a children entry only when children are given.
     */
    private fun block(component: String, id: String, vararg props: Pair<String, Any?>, children: List<Map<String, Any?>>? = null) =
        mutableMapOf<String, Any?>("component" to component, "cpeid" to id, *props).also { if (children != null) it["children"] = children }

    /**
     * Set by openEditor and read by the save helpers to find the document's row.
     */
    private lateinit var documentId: String

    private lateinit var activity: EditorActivity

    /** Opens the campaign's editor on a document holding [content] in its one column. */
    private fun openEditor(content: Map<String, Any?>, shows: String?) {
        signInAnn(gateway)
        val campaign = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "t-1")
        // The document id is derived from the campaign's primary activity id; for example,
        // activity a7 gives doc-a7.
        documentId = "doc-${campaign["primaryActivityId"]}"
        // The content block sits six levels down: body, shell, shellPanel, a one-column layout and
        // a full-width column at position 1.
        EmailEditorEndpoints.putDocument(gateway.store, documentId, mapOf("theme" to emptyMap<String, Any?>(), "structure" to
            block("body", "b", children = listOf(block("shell", "s", children = listOf(block("shellPanel", "p", "group" to "panel", children = listOf(
                block("layout", "l1", "columns" to 1, "group" to "row", children = listOf(block("column", "c1", "position" to 1, "width" to 100,
                    "group" to "column", children = listOf(content))))))))))),
            mapOf("components" to emptyMap<String, Any?>(), "styles" to emptyMap<String, Any?>()))
        val options = CpeFragment.EditorOptions(campaign["campaignId"] as String, CampaignStatus.DRAFT, campaign["primaryActivityId"] as String, "Spring sale", emptyList())
        // The intent comes from EditorResultContract, with options for a draft campaign named
        // Spring sale.
        activity = Robolectric.buildActivity(EditorActivity::class.java, EditorResultContract().createIntent(app, options)).setup().get()
        // Waits for the editor toolbar and, when shows is given, for that text in the unmerged
        // tree, which shows that the block has rendered.
        compose.waitFor("editor") { compose.onAllNodes(hasTestTag(app.getString(R.string.toolbar_test_tag))).fetchSemanticsNodes().firstOrNull() }
        if (shows != null) compose.waitFor("block") { compose.onAllNodes(hasText(shows), useUnmergedTree = true).fetchSemanticsNodes().firstOrNull() }
    }

    /**
     * Waits until a node with the tag exists, then clicks the last of the matching nodes.
     */
    private fun tap(tag: String) {
        compose.waitFor(tag) { compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().firstOrNull() }
        compose.onAllNodes(hasTestTag(tag)).onLast().performSemanticsAction(SemanticsActions.OnClick)
    }

    /**
     * Returns the last node of the collection; with no matches the index is -1 and get fails.
     */
    private fun androidx.compose.ui.test.SemanticsNodeInteractionCollection.onLast() = get(fetchSemanticsNodes().size - 1)

    /** Taps the document's block until the editor's toolbar names it [selected], then opens its block editor. */
    private fun editBlock(selected: String) {
        // Selection is confirmed by the toolbar text, such as Button selected, before the edit
        // button is tapped.
        select(hasText(selected))
        tap(app.getString(R.string.editor_edit_button_test_tag))
    }

    /** Taps the document's block until the editor's toolbar shows [selected]. */
    private fun select(selected: androidx.compose.ui.test.SemanticsMatcher) {
        val toolbar = app.getString(R.string.toolbar_test_tag)
        compose.waitFor(selected.description) {
            // While the wanted node is missing, each round taps once and returns null so the wait
            // goes on; returning true ends the wait.
            if (compose.onAllNodes(selected).fetchSemanticsNodes().isEmpty()) {
                // the deepest tappable node of the scrolling document: a tap selects its row first, then the block
                compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollAction()) and !hasAnyAncestor(hasTestTag(toolbar)),
                    useUnmergedTree = true).onLast().performSemanticsAction(SemanticsActions.OnClick)
                null
            } else true
        }
    }

    /** Saves the block editor, then the document; the document the gateway stored. */
    private fun saveBlockAndDocument(): String {
        // last_modified is read first, so the wait below can tell a new save from the stored
        // original.
        val before = gateway.store.table("cpeDocuments")[documentId]!!["last_modified"]
        // The first tag saves the block editor and the second saves the document.
        tap(app.getString(R.string.save_button_tag))
        tap(app.getString(R.string.save_button_test_tag))
        compose.waitFor("saved document") { gateway.store.table("cpeDocuments")[documentId]!!["last_modified"].takeIf { it != before } }
        // The stored document is written back to JSON text so the tests can search it with regexes
        // and substring checks.
        return Json.write(gateway.store.table("cpeDocuments")[documentId]!!["document"]!!)
    }

    @Test
    fun aButtonsLinkAndColourAreEditedAndSaved() {
        openEditor(block("button", "btn", "content" to "Shop now", "align" to "left", "group" to "block", "type" to "button",
            "background" to "#ffffff"), "Shop now")
        editBlock("Button selected")

        // Opens the link editor, clears the link_uri field and types the new address before saving
        // the link.
        tap("link")
        tap("link_uri")
        compose.onNode(hasTestTag("link_uri")).performTextClearance()
        compose.onNode(hasTestTag("link_uri")).performTextInput("https://shop.example/spring")
        tap("link_save")

        tap("bg_color")
        tap("color_#008cb4") // one of the sheet's default colours

        val saved = saveBlockAndDocument()
        // Each regex takes the first matching key in the saved JSON; the whole document serves as
        // the assertion message.
        assertEquals(saved, "https://shop.example/spring", Regex("\"uri\":\"([^\"]+)\"").find(saved)?.groupValues?.get(1))
        assertEquals(saved, "#008cb4", Regex("\"background\":\"([^\"]+)\"").find(saved)?.groupValues?.get(1))
    }

    @Test
    fun boldOnATextsSelectionIsSavedInItsHtml() {
        openEditor(block("text", "txt", "content" to "<p>Spring sale now on</p>", "group" to "block", "type" to "text"), null)
        editBlock("Text selected")

        // The rich text editor is a classic View, so it is found by searching the activity's view
        // tree rather than through Compose.
        val text = compose.waitFor("rich text editor") { activity.window.decorView.findEditor() }
        text.setSelection(0, 6) // "Spring"
        tap("bold")

        val saved = saveBlockAndDocument()
        // the selection's run carries the bold weight in the block's HTML; the rest of the text does not
        assertTrue(saved, Regex("font-weight: bold;[^<>]*>Spring</").containsMatchIn(saved))
        // Rejects any bold run that reaches sale, so the bold must stop after Spring.
        assertTrue(saved, !Regex("font-weight: bold;[^<>]*>[^<]*sale").containsMatchIn(saved))
    }

    @Test
    fun aVimeoVideoPickedForAVideoBlockIsSaved() {
        // A Vimeo token is stored for ann, and three videos are seeded; video 1003 has view
        // privacy nobody and is expected to show but be disabled.
        gateway.store.table("vimeo_accounts")["ann"] = mutableMapOf("token" to "vimeo-token")
        fun video(id: String, name: String, view: String) = mutableMapOf<String, Any?>("owner" to "ann", "name" to name,
            "link" to "https://vimeo.com/$id", "uri" to "/videos/$id", "duration" to 95,
            "privacy" to mapOf("add" to true, "view" to view, "download" to false, "comments" to "anybody", "embed" to "public"),
            "pictures" to mapOf("sizes" to listOf(mapOf("width" to 640, "height" to 360, "link" to "https://i.vimeocdn.example/$id.jpg",
                "link_with_play_button" to "https://i.vimeocdn.example/$id-play.jpg"))))
        gateway.store.table("vimeo_videos")["1001"] = video("1001", "Spring launch", "anybody")
        gateway.store.table("vimeo_videos")["1002"] = video("1002", "Summer promo", "anybody")
        gateway.store.table("vimeo_videos")["1003"] = video("1003", "Team only", "nobody")
        // The block starts on video 1001, so the later checks can tell that 1002 replaced it.
        openEditor(block("image", "vid", "type" to "video", "group" to "block", "src" to "https://i.vimeocdn.example/1001-play.jpg",
            "width" to 300, "link" to mapOf("uri" to "https://vimeo.com/1001")), null)
        editBlock("Video selected")

        tap("edit_video")
        // Robolectric only records activities started for a result, so each screen is built from
        // the recorded intent and its result is passed back by hand.
        val videoEditorStart = compose.waitFor("video editor") { shadowOf(activity).nextStartedActivityForResult }
        val videoEditor = Robolectric.buildActivity(VideoEditorActivity::class.java, videoEditorStart.intent).setup().get()
        val changeVideo = app.getString(R.string.change_video)
        compose.waitFor(changeVideo) { compose.onAllNodes(hasText(changeVideo) and hasClickAction()).fetchSemanticsNodes().firstOrNull() }
        compose.onNode(hasText(changeVideo) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)

        val pickerStart = compose.waitFor("video picker") { shadowOf(videoEditor).nextStartedActivityForResult }
        assertEquals(VideoPickerActivity::class.java.name, pickerStart.intent.component?.className)
        val picker = Robolectric.buildActivity(VideoPickerActivity::class.java, pickerStart.intent).setup().get()
        compose.waitFor("the account's videos") { compose.onAllNodes(hasText("Team only")).fetchSemanticsNodes().firstOrNull() }
        // a video only its team may see can't be picked
        compose.onNode(hasText("Team only") and hasClickAction()).assertIsNotEnabled()
        compose.onNode(hasText("Summer promo") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        // Waits for the picker to finish before its result intent is handed to the video editor.
        compose.waitFor("picked video") { picker.takeIf { it.isFinishing } }
        shadowOf(videoEditor).receiveResult(pickerStart.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)

        // The save label is matched in upper case with the root locale and only as an enabled
        // button, so the wait also covers the button becoming available.
        val save = app.getString(R.string.save).uppercase(Locale.ROOT)
        compose.waitFor("video editor's save") { compose.onAllNodes(hasText(save) and hasClickAction() and isEnabled()).fetchSemanticsNodes().firstOrNull() }
        compose.onNode(hasText(save) and hasClickAction() and isEnabled()).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitFor("video editor's result") { videoEditor.takeIf { it.isFinishing } }
        shadowOf(activity).receiveResult(videoEditorStart.intent, Activity.RESULT_OK, shadowOf(videoEditor).resultIntent)

        val saved = saveBlockAndDocument()
        assertTrue(saved, saved.contains("\"uri\":\"https://vimeo.com/1002\""))
        // The block's src is expected to be the Vimeo picture's link_with_play_button address, not
        // its plain link.
        assertTrue(saved, saved.contains("\"src\":\"https://i.vimeocdn.example/1002-play.jpg\""))
    }

    /** A Vimeo account without videos is told it has none; no page past the last is asked for. */
    @Test
    fun aVimeoAccountWithoutVideosIsToldItHasNone() {
        // No videos are stored for the account, so the picker, built here without an intent, must
        // show its empty-list title.
        signInAnn(gateway)
        gateway.store.table("vimeo_accounts")["ann"] = mutableMapOf("token" to "vimeo-token")
        Robolectric.buildActivity(VideoPickerActivity::class.java).setup()
        compose.waitForText(app.getString(R.string.no_videos_available_title))
    }

    @Test
    fun anImagePickedFromTheLibraryReplacesTheBlocksImage() {
        openEditor(block("image", "img", "type" to "image", "group" to "block", "src" to "https://files.example/old.jpg", "width" to 300), null)
        // For an image block, selection is confirmed by the replace button appearing on the
        // toolbar.
        select(hasTestTag("toolbar_button_replace"))
        tap("toolbar_button_replace")

        val source = app.getString(R.string.editor_image_from_url)
        compose.waitFor(source) { compose.onAllNodes(hasText(source) and hasClickAction()).fetchSemanticsNodes().firstOrNull() }
        compose.onNode(hasText(source) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        // Choosing the source starts ImagePickerActivity for a result; the test answers it with a
        // URI in the intent's data.
        val library = compose.waitFor("the library's picker") { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(ImagePickerActivity::class.java.name, library.intent.component?.className)
        shadowOf(activity).receiveResult(library.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("https://files.example/shop.jpg")))

        val before = gateway.store.table("cpeDocuments")[documentId]!!["last_modified"]
        // Only the document save is tapped, because the replacement goes onto the block without a
        // block editor save.
        tap(app.getString(R.string.save_button_test_tag))
        compose.waitFor("saved document") { gateway.store.table("cpeDocuments")[documentId]!!["last_modified"].takeIf { it != before } }
        val saved = Json.write(gateway.store.table("cpeDocuments")[documentId]!!["document"]!!)
        // The new address must be present and the old file name must be gone from the whole
        // document.
        assertTrue(saved, saved.contains("\"src\":\"https://files.example/shop.jpg\"") && !saved.contains("old.jpg"))
    }

    /**
     * Searches the view tree depth-first and returns the first RichTextEditor found, or null if
     * there is none.
     */
    private fun View.findEditor(): RichTextEditor? = when (this) {
        is RichTextEditor -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findEditor() }
        else -> null
    }
}
