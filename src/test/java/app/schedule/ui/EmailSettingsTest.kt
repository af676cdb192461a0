/*
 * Drives the app's screens end to end against the stub gateway. openSettings creates a draft email
 * record and goes Campaigns, the campaign, More, then Email settings. It waits until the loaded
 * subject shows. The test then seeds subject-line suggestions for the draft's activity, inserts
 * one through Suggest and types a reply-to address. It nulls the stored settings at the gateway
 * before Save, so the values found afterwards, and the recommendation feedback, show exactly what
 * the app sent.
 */
package app.schedule.ui

import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import campaign.CampaignType
import com.melvevex.toolkit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.Json
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.waitFor
import templatepicker.waitForText

/**
 * A draft's details → "Email settings" (route `emailSettings`) shows its settings, takes what the user types and
 * saves it to the gateway. A field's Suggest opens the suggestions (route `recommend?`), the one inserted
 * comes back to the field, and Save reports it to the gateway with the saved subject.
 */
@RunWith(RobolectricTestRunner::class)
class EmailSettingsTest : AppStartBase() {
    /**
     * Returns the record createEmail made, after writing the newsletter type code into it; its
     * primaryActivityId keys both the activity table and the suggestions.
     */
    private fun openSettings(): MutableMap<String, Any?> {
        val record = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1", mapOf("subject" to "May news",
            "from_name" to "Ann's shop", "from_email" to "ann@example.com", "contact_list_ids" to listOf("l1")))
            .also { it["type"] = CampaignType.NEWSLETTER.code }
        val dashboard = openDashboard(compose, gateway)

        // view_campaigns is a classic View on the dashboard, so it is clicked through the view
        // rather than a compose node.
        dashboard.findViewById<View>(R.id.view_campaigns).performClick()
        compose.waitForText("Spring sale")
        compose.onNodeWithText("Spring sale").performClick()
        // Waiting for the edit entry confirms the details screen has loaded before More is tapped.
        compose.waitForText(app.getString(R.string.details_menu_edit))
        compose.onNodeWithText(app.getString(R.string.details_more)).performClick()
        compose.onNodeWithText(app.getString(R.string.details_menu_email_settings)).performClick()

        compose.waitForText(app.getString(R.string.save))
        compose.waitForText("May news") // the settings screen shows the activity it loaded
        return record
    }

    /**
     * Matches an editable field by its label text; hasSetTextAction keeps plain text nodes with
     * the same words out of the match.
     */
    private fun field(label: Int) = compose.onNode(hasSetTextAction() and hasText(app.getString(label)))

    @Test
    fun aDraftsSettingsWithAnInsertedSuggestionAreSavedAtTheGatewayWhichHearsOfTheSuggestion() {
        val record = openSettings()
        // Seeded after the screen opened and before Suggest is tapped; its id is the activity id
        // followed by ':subject_line'.
        gateway.store.put("recommendations", mutableMapOf("id" to "${record["primaryActivityId"]}:subject_line",
            "recommendations" to listOf("Last days of May", "Your May picks")))
        // Index 0 relies on node order: the subject's Suggest button must come first among them.
        compose.onAllNodesWithText(app.getString(R.string.settings_suggest))[0].performClick() // the subject's

        compose.waitForText("Your May picks")
        compose.onNodeWithText("Your May picks").performClick()
        compose.onNodeWithText(app.getString(R.string.insert)).performClick()

        // Waits until some editable field holds the inserted text; the next assertion then
        // requires exactly one such field, the one labelled as the subject.
        compose.waitFor("the suggestion in the subject field") {
            compose.onAllNodes(hasSetTextAction() and hasText("Your May picks")).fetchSemanticsNodes().firstOrNull()
        }
        assertEquals(1, compose.onAllNodes(hasSetTextAction() and hasText(app.getString(R.string.settings_subject)) and
            hasText("Your May picks")).fetchSemanticsNodes().size)
        field(R.string.settings_reply_to_email).performTextReplacement("help@example.com")
        val activity = gateway.store.table("email_activities")[record["primaryActivityId"]]!!
        val settings = listOf("subject", "from_name", "from_email", "reply_to_email", "contact_list_ids")
        settings.forEach { activity[it] = null } // the gateway forgets them: what it holds after Save is what the app sent
        compose.onNodeWithText(app.getString(R.string.save)).performClick()

        // Polls until subject is non-null again, which only the save can cause, since it was
        // nulled just before.
        compose.waitFor("the settings saved") { activity["subject"] }
        // All five values in the order of settings: the inserted subject, the untouched sender
        // name and address, the typed reply-to, and the list ids.
        assertEquals(listOf("Your May picks", "Ann's shop", "ann@example.com", "help@example.com", listOf("l1")), settings.map { activity[it] })
        // The feedback is stored apart from the settings, so it is awaited on its own.
        val feedback = compose.waitFor("the feedback") { gateway.store.table("recommendation_feedback").values.firstOrNull() }
        assertEquals(record["primaryActivityId"], feedback["activity_id"])
        val sent = Json.write(feedback)
        // The JSON must name the chosen suggestion and not the other one; on failure the JSON
        // itself is the message.
        assertTrue(sent, sent.contains("\"Your May picks\"") && !sent.contains("Last days of May"))
    }
}
