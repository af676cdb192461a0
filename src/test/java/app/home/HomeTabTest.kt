/*
 * Exercises the Home tab of the signed-in dashboard against the GatewayServer that AppStartBase
 * provides, through the compose test rule. Each test first seeds the gateway store with the
 * account and one finished newsletter campaign. Only then does it call openDashboard. The tests
 * check three things: the account name, step progress and recent campaign on screen; the verify
 * card resending the confirmation letter; and a campaign thumbnail opening a preview page. Waits
 * use waitForText and waitFor, which poll until the text or value shows up.
 */
package app.home

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import campaign.CampaignStatus
import campaign.CampaignType
import com.melvevex.toolkit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.CampaignsEndpoints
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.seedAnn
import templatepicker.waitFor
import templatepicker.waitForText
import templatepicker.webViews

/** The Home tab that a signed-in dashboard opens on. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest : AppStartBase() {
    /** Ann's account with her contact address in [emailStatus], and a sent email campaign. */
    private fun annWithACampaign(emailStatus: String) {
        // seedAnn stores the account with its contact address in the given confirm status.
        gateway.store.seedAnn(emailStatus)
        CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1",
            mapOf("subject" to "Spring sale starts now", "preheader" to "Up to 30% off")).apply {
            // createEmail returns the stored campaign record; changing it here marks it DONE and
            // of type NEWSLETTER in the store itself.
            put("currentStatus", CampaignStatus.DONE.code)
            put("type", CampaignType.NEWSLETTER.code)
        }
    }

    @Test
    fun theHomeTabShowsTheAccountsStepsAndRecentCampaigns() {
        annWithACampaign("CONFIRMED")
        openDashboard(compose, gateway)
        compose.waitForText("Ann Berg", substring = true)
        compose.waitForText("2 of 3") // address confirmed, a campaign made, no contacts yet
        compose.onNodeWithText(app.getString(R.string.add_contacts)).assertExists()
        compose.waitForText("Spring sale", substring = true) // the recent campaign
    }

    @Test
    fun theVerifyCardResendsTheLetterToTheUnconfirmedAddress() {
        annWithACampaign("UNCONFIRMED")
        openDashboard(compose, gateway)
        // With the address unconfirmed, the verify card shows the check-your-inbox text, formatted
        // with that address.
        compose.waitForText(app.getString(R.string.check_your_inbox, "ann@shop.example"))

        // The resend button is scrolled into view before it is clicked.
        compose.onNodeWithText(app.getString(R.string.resend_email)).performScrollTo().performClick()

        compose.waitForText(app.getString(R.string.resend_email_success))
        // The resend is recorded as exactly one row in verification_letters, addressed to the
        // contact address.
        assertEquals(listOf("ann@shop.example"), gateway.store.table("verification_letters").values.map { it["emailAddress"] })
    }

    @Test
    fun aRecentCampaignsThumbnailOpensItsPreview() {
        annWithACampaign("CONFIRMED")
        val dashboard = openDashboard(compose, gateway)
        compose.waitForText("Spring sale", substring = true)

        // Matches the clickable node that sits inside the card showing the campaign name, that is,
        // its thumbnail.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasText("Spring sale", substring = true))).performScrollTo().performClick()

        val page = compose.waitFor("preview") {
            // Searches every WebView under the dashboard's decor view for the first one that
            // loaded non-empty HTML. waitFor keeps polling while this yields null.
            dashboard.window.decorView.webViews().firstNotNullOfOrNull { shadowOf(it).lastLoadDataWithBaseURL?.data?.takeIf(String::isNotEmpty) }
        }
        // Passing the page as the assertion message shows the loaded HTML if the check fails.
        assertTrue(page, page.contains("<h1>Spring sale starts now</h1><p>Up to 30% off</p>"))
    }
}
