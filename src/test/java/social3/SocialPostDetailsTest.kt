package social3

import android.view.View
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.melvevex.toolkit.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.gateway.SocialEndpoints
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.waitForText

/**
 * A signed-in user's social post shows on the Campaigns tab as a social post item, and its details
 * show what the gateway keeps of it: the network, its metrics and the profile it was published on.
 */
@RunWith(RobolectricTestRunner::class)
class SocialPostDetailsTest : AppStartBase() {
    @Test
    fun aPublishedPostShowsOnTheCampaignsTabAndItsDetailsShowItsNetworkMetricsAndProfile() {
        gateway.store.put("social_profiles", mutableMapOf("profile_id" to "p-1", "account_id" to 7, "network" to "facebook",
            "network_profile_id" to "fb-user-1", "network_user_id" to "fb-user-1", "name" to "Ann's Bakery",
            "image_url" to null, "connected" to true, "url" to null, "accessible" to true, "account_info" to null), "profile_id")
        SocialEndpoints.addPost(gateway.store, "Fresh bread at 7", listOf("p-1"), "DONE",
            mapOf("impressions" to 12345, "reach" to 800, "engagements" to 150))

        val dashboard = openDashboard(compose, gateway)
        dashboard.findViewById<View>(R.id.view_campaigns).performClick()

        // The item: the post's campaign with the social item's statistics from the gateway's metrics.
        compose.waitForText("Fresh bread at 7")
        compose.waitForText("12.3K")
        compose.onNodeWithText(app.getString(R.string.metrics_title_reach)).assertExists()

        compose.onNodeWithText("Fresh bread at 7").performClick()

        // The details: the network, the metrics and the profile the post went out on.
        compose.waitForText("Ann's Bakery")
        compose.onNodeWithText(app.getString(R.string.campaignsTab_Facebook)).assertExists()
        compose.onNodeWithText("12345").assertExists()
        compose.onNodeWithText(app.getString(R.string.socdet_view_post)).assertExists()
    }
}
