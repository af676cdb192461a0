package account.settings

import android.view.View
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.melvevex.social.integration.IxbeTecActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.account.settings.AccountSettingsActivity
import com.melvevex.toolkit.account.settings.openDrawer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.SocialEndpoints
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.seedAnn
import templatepicker.waitFor
import templatepicker.waitForText

/**
 * The drawer's settings count a network's healthy account as connected and one with an invalid token as an
 * issue; "connect now" signs a new account in on the network's page (the gateway keeps its connection) and opens it to manage:
 * its page is listed with the network's icon, and a ticked page is saved as a connected profile.
 * The screen's effects run on the main thread, as on a device (the settings toast the account's missing plan).
 */
@RunWith(RobolectricTestRunner::class)
class SocialConnectFlowTest : AppStartBase() {
    @Test
    fun theSettingsCountTheConnectionsAndConnectANewAccount() {
        gateway.store.seedAnn()
        SocialEndpoints.connect(gateway.store, "linkedin", "li-user-1", "Ann Baker")
        SocialEndpoints.connect(gateway.store, "linkedin", "li-user-2", "Ann's Bakery")
        gateway.store.table("social_connections").getValue("linkedin/li-user-2")["connection_status"] =
            mapOf("has_token" to true, "token_is_valid" to false, "token_has_scopes" to true, "error" to "token expired")
        val dashboard = openDashboard(compose, gateway)
        compose.openDrawer(dashboard)
        dashboard.findViewById<View>(R.id.action_settings)!!.performClick()
        val screen = Robolectric.buildActivity(AccountSettingsActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()

        val linkedIn = app.getString(R.string.linkedin)
        compose.waitFor("social section") { compose.onAllNodesWithTag(linkedIn).fetchSemanticsNodes().firstOrNull() }
        compose.waitForText(app.getString(R.string.social_network_success_count, 1), substring = true)
        compose.onNodeWithTag(linkedIn).assert(hasText(app.resources.getQuantityString(R.plurals.social_network_error_count, 1, 1), substring = true))

        compose.onNodeWithTag(app.getString(R.string.facebook)).performClick() // not connected yet: connect now
        val connect = compose.waitFor("connect page") { shadowOf(screen).nextStartedActivityForResult }
        val page = Robolectric.buildActivity(IxbeTecActivity::class.java, connect.intent).setup().get()
        compose.waitFor("signed in") { page.takeIf { it.isFinishing } }
        shadowOf(screen).receiveResult(connect.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)

        compose.waitForText(app.getString(R.string.manage_social_accounts_title)) // the new account opens to manage its pages
        assertEquals(listOf("facebook-user-1"), gateway.store.table("social_connections").values
            .map { (it["account_info"] as Map<*, *>)["network_account_id"] }.filter { it.toString().startsWith("facebook") })
        val pageRow = hasText("Facebook account 1") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Checkbox)
        compose.waitFor("the account's page") { compose.onAllNodes(pageRow).fetchSemanticsNodes().firstOrNull() }
        compose.onNode(pageRow).performClick()
        compose.onNodeWithText(app.getString(R.string.save)).performClick()
        val profile = compose.waitFor("saved page") { gateway.store.table("social_profiles").values.firstOrNull() }
        assertEquals(listOf("facebook", "facebook-user-1", true), listOf(profile["network"], profile["network_profile_id"], profile["connected"]))
    }
}
