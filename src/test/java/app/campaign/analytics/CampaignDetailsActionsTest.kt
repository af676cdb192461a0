package app.campaign.analytics

import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import campaign.CampaignType
import com.melvevex.toolkit.R
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.gateway.CampaignsEndpoints
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.waitFor
import templatepicker.waitForText

/**
 * From an email campaign's details, as the dashboard hosts them: job 22, "Send test" opens the dashboard's send-test
 * overlay, which sends the test to the typed address at the gateway and closes with its success banner; job 27, a sent
 * campaign's Opens metric opens its contacts engagement screen (route `engagements`), listing the contacts the gateway
 * tracked opening it.
 */
@RunWith(RobolectricTestRunner::class)
class CampaignDetailsActionsTest : AppStartBase() {
    /** Signs ann in and opens the campaign's details from the Campaigns tab: the dashboard hosting them. */
    private fun openDetails(name: String): LegacyDashboardActivity {
        val dashboard = openDashboard(compose, gateway)
        dashboard.findViewById<View>(R.id.view_campaigns).performClick()
        compose.waitForText(name)
        compose.onNodeWithText(name).performClick()
        return dashboard
    }

    private fun email(name: String, status: Int) = CampaignsEndpoints.createEmail(gateway.store, name, "tpl-1")
        .also { it["type"] = CampaignType.NEWSLETTER.code; it["currentStatus"] = status }

    @Test
    fun sendTestSendsTheTestToTheTypedAddressAtTheGateway() {
        gateway.store.put("account_emails", mutableMapOf("emailId" to "1", "emailAddress" to "ann@example.com",
            "confirmStatus" to "CONFIRMED", "roles" to emptyList<String>(), "owner" to "ann"), "emailId")
        val record = email("Spring sale", CampaignsEndpoints.DRAFT)
        val dashboard = openDetails("Spring sale")
        compose.waitForText(app.getString(R.string.details_menu_edit))
        compose.onNodeWithText(app.getString(R.string.details_more)).performClick()
        compose.onNodeWithText(app.getString(R.string.details_send_test)).performClick()

        val field = compose.waitFor("the send-test form") { dashboard.findViewById<TextView>(R.id.test_email_1)?.takeIf { it.isShown } }
        field.text = "bob@example.com"
        dashboard.findViewById<View>(R.id.send_test_button).performClick()

        val sent = compose.waitFor("the test send") { gateway.store.table("email_tests").values.firstOrNull() }
        assertEquals(listOf(record["primaryActivityId"], listOf("bob@example.com")), listOf(sent["activity_id"], sent["email_addresses"]))
        compose.waitFor("the success banner") {
            dashboard.window.decorView.findViewWithTag<TextView>("in_app_notification")
                ?.takeIf { it.text.toString() == app.getString(R.string.test_email_success) }
        }
        assertFalse(dashboard.isFinishing) // the overlay closed; the dashboard stays
    }

    @Test
    fun aSentCampaignsOpensListTheContactsThatOpenedIt() {
        val other = email("Winter sale", CampaignsEndpoints.DONE)["primaryActivityId"]
        listOf("c1" to "Bob", "c2" to "Cleo").forEach { (id, name) ->
            gateway.store.put("contacts", mutableMapOf("contact_id" to id, "first_name" to name, "last_name" to "Stone",
                "email_address" to mapOf("address" to "${name.lowercase()}@mail.example")), "contact_id")
        }
        val sent = email("Spring sale", CampaignsEndpoints.DONE)["primaryActivityId"] as String
        gateway.store.put("email_sends", mutableMapOf("activity_id" to sent, "run_date" to System.currentTimeMillis() - 3_600_000))
        gateway.store.put("email_activity_stats", mutableMapOf("id" to sent, "sends" to 2, "opens" to 1, "successful_delivery" to 2))
        // Both were sent it, Bob opened it, and Cleo opened another campaign.
        listOf(Triple("c1", sent, "SENDS"), Triple("c2", sent, "SENDS"), Triple("c1", sent, "OPENS"), Triple("c2", other, "OPENS"))
            .forEach { (contact, activity, type) ->
                gateway.store.put("contact_tracking", mutableMapOf("contact_id" to contact, "campaign_activity_id" to activity,
                    "tracking_activity_type" to type, "created_time" to "2026-05-04T10:00:00.000Z"))
            }
        openDetails("Spring sale")

        compose.waitForText(app.getString(R.string.details_metric_opens))
        compose.onNodeWithText(app.getString(R.string.details_metric_opens)).performClick()

        compose.waitForText("bob@mail.example")
        compose.onNodeWithText("Bob Stone").assertExists()
        assertEquals(0, compose.onAllNodesWithText("cleo@mail.example").fetchSemanticsNodes().size)
    }
}
