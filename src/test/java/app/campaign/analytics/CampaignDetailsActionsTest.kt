/*
 * Drives an email campaign's details screen as hosted in LegacyDashboardActivity, against the
 * local gateway. The details are Compose, but the send-test overlay is classic views found by id.
 * Each test seeds gateway tables, opens the details from the Campaigns tab, and works through the
 * More menu or a metric. It then checks what the gateway stored: a test send, a list send, a
 * schedule or a resend. The entitlement sendsLeft seeds decides whether the gateway allows a send.
 */
package app.campaign.analytics

import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.google.android.material.textfield.TextInputLayout
import campaign.CampaignType
import com.melvevex.toolkit.R
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.gateway.CampaignsEndpoints
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.waitFor
import templatepicker.waitForText

/**
 * From an email campaign's details, as the dashboard hosts them: "Send test" opens the dashboard's send-test
 * overlay, which sends the test to the typed address at the gateway and closes with its success banner; a sent
 * campaign's Opens metric opens its contacts engagement screen (route `engagements`), listing the contacts the gateway
 * tracked opening it. The send-now step's recipients are picked (route `picker?`) and the email goes to them;
 * Schedule keeps the time it offers, an hour ahead, and with the plan's sends used up Send now says so and
 * sends nothing; the resend to non-openers likewise, with its subject.
 */
@RunWith(RobolectricTestRunner::class)
class CampaignDetailsActionsTest : AppStartBase() {
    /** Signs ann in and opens the campaign's details from the Campaigns tab: the dashboard hosting them. */
    private fun openDetails(name: String): LegacyDashboardActivity {
        val dashboard = openDashboard(compose, gateway)
        // The Campaigns tab is a classic view clicked by id, while the campaign list is Compose
        // and matched by text.
        dashboard.findViewById<View>(R.id.view_campaigns).performClick()
        // Waits until the seeded campaign shows in the list before tapping it.
        compose.waitForText(name)
        compose.onNodeWithText(name).performClick()
        return dashboard
    }

    /**
     * Creates an email campaign through CampaignsEndpoints with the May news subject and then
     * overwrites its type and status. Entries in from come after subject in the map, so a clashing
     * key overrides it. The returned record holds the primaryActivityId the tests look up.
     */
    private fun email(name: String, status: Int, vararg from: Pair<String, Any?>) =
        CampaignsEndpoints.createEmail(gateway.store, name, "tpl-1", mapOf("subject" to "May news", *from))
            .also { it["type"] = CampaignType.NEWSLETTER.code; it["currentStatus"] = status }

    /**
     * Seeds a SEND entitlement for the STANDARD_CAMPAIGNS feature. allowed follows the count:
     * sendsLeft(0) stores allowed false with remaining 0, and the default stores allowed true with
     * remaining 10.
     */
    private fun sendsLeft(count: Int = 10) = gateway.store.put("entitlements", mutableMapOf("id" to "e1", "owner" to "ann",
        "feature" to "STANDARD_CAMPAIGNS", "activity" to "SEND", "available" to true, "allowed" to (count > 0), "remaining" to count))

    /** Taps the details' More menu's [item], then waits for the step it opens to show [shows]. */
    private fun more(item: Int, shows: Int) {
        // Waits for More first, since the details may still be loading.
        compose.waitForText(app.getString(R.string.details_more))
        compose.onNodeWithText(app.getString(R.string.details_more)).performClick()
        compose.waitForText(app.getString(item))
        compose.onNodeWithText(app.getString(item)).performClick()
        // Waiting on a string the new step shows confirms the step opened before the caller goes
        // on.
        compose.waitForText(app.getString(shows))
    }

    /** Minutes from now to the RFC 3339 [date]. */
    private fun minutesAhead(date: Any?) = (java.time.Instant.parse(date as String).toEpochMilli() - System.currentTimeMillis()) / 60_000.0

    @Test
    fun sendTestSendsTheTestToTheTypedAddressAtTheGateway() {
        gateway.store.put("account_emails", mutableMapOf("emailId" to "1", "emailAddress" to "ann@example.com",
            "confirmStatus" to "CONFIRMED", "roles" to emptyList<String>(), "owner" to "ann"), "emailId")
        val record = email("Spring sale", CampaignsEndpoints.DRAFT)
        val dashboard = openDetails("Spring sale")
        // Waits for the details' Edit item, then taps More and its send-test item directly without
        // the more helper.
        compose.waitForText(app.getString(R.string.details_menu_edit))
        compose.onNodeWithText(app.getString(R.string.details_more)).performClick()
        compose.onNodeWithText(app.getString(R.string.details_send_test)).performClick()

        // takeIf isShown keeps the wait going until the form is visible, not merely present in the
        // view tree.
        val field = compose.waitFor("the send-test form") { dashboard.findViewById<TextView>(R.id.test_email_1)?.takeIf { it.isShown } }
        field.text = "bob@example.com"
        dashboard.findViewById<View>(R.id.send_test_button).performClick()

        // The first test send stored at the gateway is taken as the one this tap caused.
        val sent = compose.waitFor("the test send") { gateway.store.table("email_tests").values.firstOrNull() }
        // The test send must target the campaign's primary activity and list exactly the typed
        // address.
        assertEquals(listOf(record["primaryActivityId"], listOf("bob@example.com")), listOf(sent["activity_id"], sent["email_addresses"]))
        compose.waitFor("the success banner") {
            // The banner is found by its view tag, and the wait ends only when it shows the
            // success text.
            dashboard.window.decorView.findViewWithTag<TextView>("in_app_notification")
                ?.takeIf { it.text.toString() == app.getString(R.string.test_email_success) }
        }
        // The activity is not finishing after the test send.
        assertFalse(dashboard.isFinishing) // the overlay closed; the dashboard stays
    }

    @Test
    fun aSentCampaignsOpensListTheContactsThatOpenedIt() {
        // A second sent campaign supplies an activity id whose opens must not be listed for this
        // one.
        val other = email("Winter sale", CampaignsEndpoints.DONE)["primaryActivityId"]
        listOf("c1" to "Bob", "c2" to "Cleo").forEach { (id, name) ->
            gateway.store.put("contacts", mutableMapOf("contact_id" to id, "first_name" to name, "last_name" to "Stone",
                "email_address" to mapOf("address" to "${name.lowercase()}@mail.example")), "contact_id")
        }
        val sent = email("Spring sale", CampaignsEndpoints.DONE)["primaryActivityId"] as String
        // Records a send of this activity one hour earlier, in epoch milliseconds.
        gateway.store.put("email_sends", mutableMapOf("activity_id" to sent, "run_date" to System.currentTimeMillis() - 3_600_000))
        // Stats keyed by the sent activity: two sends, one open, two successful deliveries.
        gateway.store.put("email_activity_stats", mutableMapOf("id" to sent, "sends" to 2, "opens" to 1, "successful_delivery" to 2))
        // Both were sent it, Bob opened it, and Cleo opened another campaign.
        listOf(Triple("c1", sent, "SENDS"), Triple("c2", sent, "SENDS"), Triple("c1", sent, "OPENS"), Triple("c2", other, "OPENS"))
            .forEach { (contact, activity, type) ->
                gateway.store.put("contact_tracking", mutableMapOf("contact_id" to contact, "campaign_activity_id" to activity,
                    "tracking_activity_type" to type, "created_time" to "2026-05-04T10:00:00.000Z"))
            }
        openDetails("Spring sale")

        // a metric tapped before the campaign's report has loaded is ignored: tap again until the list opens
        val opens = app.getString(R.string.details_metric_opens)
        // Counts poll turns, so the Opens metric is tapped on the first turn and then on every
        // 20th. turns only grows while the email is still absent: turns 0, 20 and 40 tap, the
        // others just poll, and nothing is tapped once the email shows.
        var turns = 0
        compose.waitFor("bob@mail.example") {
            compose.onAllNodesWithText("bob@mail.example").fetchSemanticsNodes().firstOrNull().also {
                if (it == null && turns++ % 20 == 0 && compose.onAllNodesWithText(opens).fetchSemanticsNodes().isNotEmpty())
                    compose.onAllNodesWithText(opens).onFirst().performClick()
            }
        }
        // The contact's full name is listed along with the email.
        compose.onNodeWithText("Bob Stone").assertExists()
        // The other contact's only open is of the other campaign, so it must not appear here.
        assertEquals(0, compose.onAllNodesWithText("cleo@mail.example").fetchSemanticsNodes().size)
    }

    @Test
    fun theSendTestFormRefusesAnEmptyOrInvalidAddress() {
        email("Spring sale", CampaignsEndpoints.DRAFT)
        val dashboard = openDetails("Spring sale")
        // Here the wait is on the details' Edit label, and the form itself is awaited on the next
        // line.
        more(R.string.details_send_test, R.string.details_menu_edit)
        val field = compose.waitFor("the send-test form") { dashboard.findViewById<TextView>(R.id.test_email_1)?.takeIf { it.isShown } }
        val layout = dashboard.findViewById<TextInputLayout>(R.id.test_email_1_layout)
        // Each typed value is paired with the exact error text the input layout must show after
        // Send is tapped.
        listOf("" to R.string.test_email_warning_email_missing, "bob@example" to R.string.test_email_warning_email_invalid).forEach { (typed, error) ->
            field.text = typed
            dashboard.findViewById<View>(R.id.send_test_button).performClick()
            compose.waitFor("the error for '$typed'") { layout.error?.takeIf { it.toString() == app.getString(error) } }
            Unit
        }
        // Neither refused attempt reached the gateway's test-send table.
        assertTrue(gateway.store.table("email_tests").isEmpty())
    }

    @Test
    fun theRecipientsPickedOnTheSendNowStepAreSentTheEmail() {
        sendsLeft()
        listOf("l1" to "Newsletter", "l2" to "Leads").forEach { (id, name) ->
            gateway.store.put("lists", mutableMapOf("list_id" to id, "name" to name), "list_id")
        }
        // One contact belongs to both lists.
        gateway.store.put("contacts", mutableMapOf("contact_id" to "c1", "list_memberships" to listOf("l1", "l2")), "contact_id")
        // Keeps the stored activity map itself; the check after the send reads contact_list_ids
        // from this same map.
        val activity = gateway.store.table("email_activities")[email("Spring sale", CampaignsEndpoints.DRAFT)["primaryActivityId"]]!!
        openDetails("Spring sale")
        more(R.string.details_send_now, R.string.schedule_recipients)
        // The recipients count starts at 0 and 0, and its first number becomes 1 once one list is
        // picked.
        compose.waitForText(app.getString(R.string.schedule_recipients_count, 0, 0))

        compose.onNodeWithText(app.getString(R.string.schedule_pick_lists)).performClick()
        compose.waitForText("Leads")
        compose.onNodeWithText("Leads").performClick()
        compose.onNodeWithText(app.getString(R.string.campaign_recipients_picker_done)).performClick()
        compose.waitForText(app.getString(R.string.schedule_recipients_count, 1, 0))
        compose.onNodeWithText(app.getString(R.string.schedule_confirm)).performClick()

        // Waits for a send row whose activity_id matches the activity's campaign_activity_id.
        compose.waitFor("the send") { gateway.store.table("email_sends").values.firstOrNull { it["activity_id"] == activity["campaign_activity_id"] } }
        // Only the picked list is stored on the activity, not both lists the contact belongs to.
        assertEquals(listOf("l2"), activity["contact_list_ids"])
    }

    @Test
    fun withTheSendLimitReachedSendNowSaysSoAndSendsNothing() {
        // Zero sends left, so the seeded entitlement is also marked not allowed.
        sendsLeft(0)
        email("Spring sale", CampaignsEndpoints.DRAFT, "contact_list_ids" to listOf("l1"))
        openDetails("Spring sale")
        more(R.string.details_send_now, R.string.schedule_recipients)
        // The campaign already has one list, so the step opens with a count of 1 and 0.
        compose.waitForText(app.getString(R.string.schedule_recipients_count, 1, 0))
        compose.onNodeWithText(app.getString(R.string.schedule_confirm)).performClick()
        compose.waitForText(app.getString(R.string.schedule_send_allowance_used))
        // The refused Send now wrote no send row.
        assertTrue(gateway.store.table("email_sends").isEmpty())
    }

    @Test
    fun scheduleKeepsTheTimeItOffersAnHourAhead() {
        sendsLeft()
        // The activity id is the key the schedule is looked up by below.
        val id = email("Spring sale", CampaignsEndpoints.DRAFT, "contact_list_ids" to listOf("l1"))["primaryActivityId"] as String
        openDetails("Spring sale")
        more(R.string.details_schedule, R.string.schedule_send_on)
        compose.waitForText(app.getString(R.string.schedule_recipients_count, 1, 0)) // the activity it loaded, with its list
        compose.onNodeWithText(app.getString(R.string.schedule_confirm)).performClick()

        val schedule = compose.waitFor("the schedule") { gateway.store.table("email_schedules")[id] }
        // The stored date must be 60 minutes ahead, within one minute either way.
        assertEquals(60.0, minutesAhead(schedule["scheduled_date"]), 1.0)
        // The details now offer Unschedule, which shows the screen returned to them.
        compose.waitForText(app.getString(R.string.details_menu_unschedule)) // back on the details, now scheduled
    }

    @Test
    fun aResendToNonOpenersGoesOutAnHourAheadUnderItsSubject() {
        sendsLeft()
        val record = email("Spring sale", CampaignsEndpoints.DRAFT, "contact_list_ids" to listOf("l1"))
        // One hour before now, in epoch milliseconds.
        val sentAt = System.currentTimeMillis() - 3_600_000
        // Records the campaign as sent at sentAt before the resend is added from its details.
        CampaignsEndpoints.sendNow(gateway.store, gateway.store.table("email_activities")[record["primaryActivityId"]]!!, sentAt)
        openDetails("Spring sale")
        more(R.string.details_menu_add_resend, R.string.schedule_send_on)
        // The subject field is matched as an editable node that has the resend-subject text, and
        // its whole text is replaced.
        compose.onNode(hasSetTextAction() and hasText(app.getString(R.string.settings_resend_subject))).performTextReplacement("May news: last days")
        compose.onNodeWithText(app.getString(R.string.schedule_confirm)).performClick()

        val resend = compose.waitFor("the resend") { gateway.store.table("email_resends").values.firstOrNull() }
        assertEquals("May news: last days", resend["resend_subject"])
        // The delay must be 120 minutes within one: the send was 60 minutes ago and the resend
        // goes an hour ahead of now, 60 plus 60.
        assertEquals(120.0, (resend["delay_minutes"] as Number).toDouble(), 1.0)
    }
}
