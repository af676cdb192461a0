package app.sms.campaigndetails

import android.view.View
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import campaign.CampaignStatus
import com.melvevex.toolkit.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.gateway.SmsEndpoints
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.waitForText

/**
 * A signed-in user opens the Campaigns tab, taps an SMS campaign and reads its details from the gateway. Its item
 * is labelled SMS and dates its send of a day ago as yesterday.
 */
@RunWith(RobolectricTestRunner::class)
class SmsCampaignDetailsTest : AppStartBase() {
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test(timeout = 120_000)
    fun aSentSmsCampaignShowsItsDeliveriesAndClicks() {
        // Two runs: 52 texts sent, 50 delivered (96.2%), 7 clicked (14% of the deliveries).
        SmsEndpoints.createSms(gateway.store, "Flash sale text", "20% off today", CampaignStatus.DONE.code,
            at = java.time.ZonedDateTime.now().minusDays(1).toInstant().toEpochMilli(), sends = listOf(Triple(40, 38, 5), Triple(12, 12, 2)))
        val dashboard = openDashboard(compose, gateway)

        dashboard.findViewById<View>(R.id.view_campaigns).performClick()
        compose.waitForText("Flash sale text")
        compose.waitForText("50") // the item's counters, from the gateway's tracking summary
        compose.waitForText(app.getString(R.string.core_yesterday_at, ""), substring = true)
        assertTrue(shown("SMS") && !shown("Social"))
        compose.onNodeWithText("Flash sale text").performClick()

        compose.waitForText("50 (96.2%)")
        assertTrue(shown("52") && shown("7 (14%)") && shown("Delivered") && shown("Clicked"))
    }
}
