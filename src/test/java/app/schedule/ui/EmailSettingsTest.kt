package app.schedule.ui

import android.view.View
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import campaign.CampaignType
import com.melvevex.toolkit.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.gateway.CampaignsEndpoints
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.waitFor
import templatepicker.waitForText

/** Job 19: a draft's details → "Email settings" (route `emailSettings`) shows its settings and saves them to the gateway. */
@RunWith(RobolectricTestRunner::class)
class EmailSettingsTest : AppStartBase() {
    @Test
    fun aDraftsEmailSettingsAreSavedToItsActivityAtTheGateway() {
        val record = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1", mapOf("subject" to "May news",
            "from_name" to "Ann's shop", "from_email" to "ann@example.com", "contact_list_ids" to listOf("l1")))
            .also { it["type"] = CampaignType.NEWSLETTER.code }
        val dashboard = openDashboard(compose, gateway)

        dashboard.findViewById<View>(R.id.view_campaigns).performClick()
        compose.waitForText("Spring sale")
        compose.onNodeWithText("Spring sale").performClick()
        compose.waitForText(app.getString(R.string.details_menu_edit))
        compose.onNodeWithText(app.getString(R.string.details_more)).performClick()
        compose.onNodeWithText(app.getString(R.string.details_menu_email_settings)).performClick()

        compose.waitForText(app.getString(R.string.save))
        compose.waitForText("May news") // the settings screen shows the activity it loaded
        val activity = gateway.store.table("email_activities")[record["primaryActivityId"]]!!
        val settings = listOf("subject", "from_name", "from_email", "contact_list_ids")
        settings.forEach { activity[it] = null } // the gateway forgets them: what it holds after Save is what the app sent
        compose.onNodeWithText(app.getString(R.string.save)).performClick()

        compose.waitFor("the settings saved") { activity["subject"] }
        assertEquals(listOf("May news", "Ann's shop", "ann@example.com", listOf("l1")), settings.map { activity[it] })
        compose.waitForText(app.getString(R.string.details_menu_edit)) // saved: back on the details
    }
}
