package reporting

import android.view.View
import com.calmelia.androidsdk.Calmelia
import com.melvevex.toolkit.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.waitFor
import templatepicker.waitForText

/** Job 46: with the account's reporting gate on (as served), the dashboard's Reporting tab shows the sends the gateway holds; with it closed the tab is hidden. */
@RunWith(RobolectricTestRunner::class)
class ReportingTabTest : AppStartBase() {
    @Test
    fun theReportingTabShowsTheGatewaysSends() {
        Calmelia.initialize()
        sendCampaign(gateway.store, "Summer sale", daysAgo = 3, sends = 120, delivered = 110, opensDesktop = 30, opensMobile = 10)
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
        try {
            val dashboard = openDashboard(compose, gateway)
            assertEquals(View.GONE, dashboard.findViewById<View>(R.id.view_reporting).visibility)
        } finally {
            Calmelia.overrideGate("enable_account_email_reporting", true) // as the service serves it
        }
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
