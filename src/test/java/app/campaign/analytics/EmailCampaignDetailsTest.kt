/*
 * Runs the app from its dashboard under Robolectric and Compose testing, with gateway, compose and
 * app inherited from AppStartBase. The one test seeds an email campaign, opens it from the
 * Campaigns tab, renames it through the More menu and a dialog, and waits until the gateway row
 * holds the new name. It then taps Edit and checks that the started editor activity carries the
 * campaign's id.
 */
package app.campaign.analytics

import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import campaign.CampaignType
import com.melvevex.campaigns.email.EditorActivity
import com.melvevex.newton.editor.CpeFragment
import com.melvevex.toolkit.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.CampaignsEndpoints
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.waitForText

/** The Campaigns tab opens an email campaign's details, where it is renamed at the gateway and opened in the editor. */
@RunWith(RobolectricTestRunner::class)
class EmailCampaignDetailsTest : AppStartBase() {
    @Test
    fun anEmailCampaignsDetailsRenameItAtTheGatewayAndOpenItsEditor() {
        val record = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1").also { it["type"] = CampaignType.NEWSLETTER.code }
        val dashboard = openDashboard(compose, gateway)

        // The tab is a classic View in the dashboard, so it is clicked through findViewById rather
        // than through a Compose node.
        dashboard.findViewById<View>(R.id.view_campaigns).performClick()
        compose.waitForText("Spring sale")
        // Requiring both texts on one node ties the campaign's name to the Email label of the same
        // list item.
        compose.onNode(hasText("Spring sale") and hasText("Email")).assertExists() // drawn by the email item, ObriLixItem
        compose.onNodeWithText("Spring sale").performClick()

        // Waiting for the Edit label makes sure the details have finished loading before the menu
        // is used.
        compose.waitForText(app.getString(R.string.details_menu_edit)) // the draft's primary action, once its details load
        compose.onNodeWithText(app.getString(R.string.details_more)).performClick()
        compose.onNodeWithText(app.getString(R.string.details_menu_rename)).performClick()
        // The only node with a set-text action is the rename field, and its whole text is
        // replaced.
        compose.onNode(hasSetTextAction()).performTextReplacement("Summer sale")
        compose.onNodeWithText(app.getString(R.string.details_ok)).performClick()

        // Polls for up to 20,000 ms until the new name reaches the gateway row.
        compose.waitUntil(20_000) { gateway.store.table("campaigns")[record["campaignId"]]!!["name"] == "Summer sale" }
        compose.waitForText("Summer sale") // the details show the new name
        // A single row means the rename changed the campaign in place rather than adding one.
        assertEquals(1, gateway.store.table("campaigns").size)

        compose.onNodeWithText(app.getString(R.string.details_menu_edit)).performClick() // the draft opens in the email editor
        compose.waitForIdle()
        // Drains the started activities until one targets EditorActivity; generateSequence ends at
        // the first null, so first() throws if no such activity was started.
        val editor = generateSequence { shadowOf(dashboard).nextStartedActivity }.first { it.component?.className == EditorActivity::class.java.name }
        // The editor_options extra carries the same campaign id as the seeded record.
        assertEquals(record["campaignId"], editor.getParcelableExtra<CpeFragment.EditorOptions>("editor_options")!!.campaignId)
    }
}
