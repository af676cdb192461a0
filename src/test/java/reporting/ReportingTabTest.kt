package reporting

import android.view.View
import androidx.core.view.GravityCompat
import com.calmelia.androidsdk.Calmelia
import com.melvevex.toolkit.R
import com.melvevex.toolkit.account.settings.openDrawer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.waitFor
import templatepicker.waitForText

/**
 * Signed in afresh, the session starts the account's gates once the dashboard has her account (reporting on, as
 * served): the drawer's Reporting tab shows the sends the gateway holds; with the gate closed the tab is hidden.
 */
@RunWith(RobolectricTestRunner::class)
class ReportingTabTest : AppStartBase() {
    private fun annsAccount() = gateway.store.put("customers", mutableMapOf("username" to "ann", "organizationName" to "Ann's Shop"), idKey = "username")

    @Test
    fun theReportingTabShowsTheGatewaysSends() {
        annsAccount()
        sendCampaign(gateway.store, "Summer sale", daysAgo = 3, sends = 120, delivered = 110, opensDesktop = 30, opensMobile = 10)
        val dashboard = openDashboard(compose, gateway)
        val drawer = compose.openDrawer(dashboard)

        val tab = dashboard.findViewById<View>(R.id.view_reporting)
        assertEquals(View.VISIBLE, tab.visibility)
        tab.performClick()
        drawer.closeDrawer(GravityCompat.START, false) // as the tap closes it (no animation here)

        compose.waitForText("110")
        compose.waitForText("40")
    }

    @Test
    fun withTheGateClosedTheReportingTabIsHidden() {
        annsAccount()
        Calmelia.overrideGate("enable_account_email_reporting", false)
        try {
            val dashboard = openDashboard(compose, gateway)
            compose.openDrawer(dashboard)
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
