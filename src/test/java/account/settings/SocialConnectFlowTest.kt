package account.settings

import android.view.View
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.calmelia.androidsdk.Calmelia
import com.melvevex.social.integration.IxbeTecActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.account.settings.AccountSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.SocialEndpoints
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.waitFor
import templatepicker.waitForText

/**
 * Job 35: the settings count a network's healthy accounts as connected and one with an invalid token as an issue;
 * "connect now" signs a new account in on the network's page and its page, kept on Save, is stored at the gateway.
 */
@RunWith(RobolectricTestRunner::class)
class SocialConnectFlowTest : AppStartBase() {
    @Test
    fun theSettingsCountTheConnectionsAndConnectANewAccount() {
        Calmelia.overrideGate("enable_new_plans_and_features", true) // the settings' social section shows under this gate
        SocialEndpoints.connect(gateway.store, "linkedin", "li-user-1", "Ann Baker")
        SocialEndpoints.connect(gateway.store, "linkedin", "li-user-2", "Ann's Bakery")
        gateway.store.table("social_connections").getValue("linkedin/li-user-2")["connection_status"] =
            mapOf("has_token" to true, "token_is_valid" to false, "token_has_scopes" to true, "error" to "token expired")
        val dashboard = openDashboard(compose, gateway)
        dashboard.findViewById<View>(R.id.action_settings).performClick()
        val screen = Robolectric.buildActivity(AccountSettingsActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()

        val linkedIn = app.getString(R.string.linkedin)
        compose.waitFor("social section") { compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().firstOrNull() }
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasTestTag(linkedIn))
        try { compose.waitForText(app.getString(R.string.social_network_success_count, 1), substring = true) } catch (e: AssertionError) {
            println("DUMP " + compose.onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes().map { it.config.toString() } + compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().map { it.config.toString() }); throw e }
        compose.onNodeWithTag(linkedIn).assert(hasText(app.getString(R.string.social_network_success_count, 1), substring = true))
            .assert(hasText(app.resources.getQuantityString(R.plurals.social_network_error_count, 1, 1), substring = true))

        compose.onNodeWithTag(app.getString(R.string.facebook)).performClick() // not connected yet: connect now
        val connect = compose.waitFor("connect page") { shadowOf(screen).nextStartedActivityForResult }
        val page = Robolectric.buildActivity(IxbeTecActivity::class.java, connect.intent).setup().get()
        compose.waitFor("signed in") { page.takeIf { it.isFinishing } }
        shadowOf(screen).receiveResult(connect.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)

        compose.waitForText("Facebook account 1") // the new account's page, checked
        compose.onNodeWithText(app.getString(R.string.save)).performClick()
        val profile = compose.waitFor("page at the gateway") { gateway.store.table("social_profiles").values.singleOrNull() }
        assertEquals(listOf("facebook", "facebook-user-1"), listOf(profile["network"], profile["network_user_id"]))
    }
}
