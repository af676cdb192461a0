package reporting

import android.view.View
import campaign.CampaignStatus
import com.calmelia.androidsdk.Calmelia
import com.melvevex.toolkit.R
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.gateway.CampaignsEndpoints
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.waitFor
import templatepicker.waitForText

/** Job 46: with the account's reporting gate on, the dashboard's Reporting tab shows the sends the gateway holds; with it closed the tab is hidden. */
@RunWith(RobolectricTestRunner::class)
class ReportingTabTest : AppStartBase() {
    @Test
    fun theReportingTabShowsTheGatewaysSends() {
        Calmelia.initialize()
        Calmelia.overrideGate("enable_account_email_reporting", true)
        CampaignsEndpoints.createEmail(gateway.store, "Summer sale", "tpl-1")["currentStatus"] = CampaignStatus.DONE.code
        gateway.store.put("email_sends", mutableMapOf("sent_at" to Instant.now().minus(3, ChronoUnit.DAYS).toString(),
            "sends" to 120, "delivered" to 110, "bounces" to 10, "optouts" to 1,
            "opens_desktop" to 30, "opens_mobile" to 10, "clicks_desktop" to 2, "clicks_mobile" to 2))
        val dashboard = openDashboard(compose, gateway)

        val tab = dashboard.findViewById<View>(R.id.view_reporting)
        assertEquals(View.VISIBLE, tab.visibility)
        tab.performClick()

        compose.waitForText("110")
        compose.waitForText("40")
    }

    @Test
    fun withTheGateClosedTheReportingTabIsHidden() {
        Calmelia.initialize()
        Calmelia.overrideGate("enable_account_email_reporting", false)
        val dashboard = openDashboard(compose, gateway)

        assertEquals(View.GONE, dashboard.findViewById<View>(R.id.view_reporting).visibility)
    }

    /** The partner summary: the account's partner and its type join the flag user once functional consent is given. */
    @Test
    fun thePartnerSummaryJoinsTheFlagUser() {
        gateway.store.put("customers", mutableMapOf("username" to "ann", "partnerId" to 77), idKey = "username")
        gateway.store.put("partners", mutableMapOf("id" to "77", "partnerType" to "reseller"))
        val dashboard = openDashboard(compose, gateway)

        val custom = compose.waitFor("partner on the flag user") {
            runBlocking { dashboard.consentManager.updateConsents(analytics = false, functional = true) }
            Calmelia.user?.custom?.takeIf { it["partnerType"] != null }
        }
        assertEquals(listOf(77L, "reseller"), listOf(custom["partnerId"], custom["partnerType"]))
    }
}
