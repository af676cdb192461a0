/*
 * Opens ann's dashboard against the gateway stub and goes through its drawer to the account
 * settings. It then drives two flows there. One switches to a second saved account through the
 * account chooser and relaunches the app as him. The other changes the password, which must update
 * the gateway's credentials and send the user to the landing page. Robolectric only records the
 * intents that activities start, so each step takes the next intent from the shadow and builds
 * that activity by hand, and returns results with receiveResult.
 */
package com.melvevex.toolkit.account.settings

import android.app.Activity
import android.view.View
import android.widget.ListView
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsActions
import app.auth3.OieCredentialStore
import com.melvevex.appconnect.Account
import com.melvevex.oauth.ChooseAccountActivity
import com.melvevex.toolkit.DelegateActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.toolkit.landing.LandingActivity
import com.okta.authfoundation.credential.Token
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import templatepicker.AppStartBase
import templatepicker.launchApp
import templatepicker.openDashboard
import templatepicker.waitFor
import templatepicker.waitForText

/** From the dashboard's drawer, the account settings: switch account and change password. */
@RunWith(RobolectricTestRunner::class)
class AccountAccessSettingsTest : AppStartBase() {
    /** The account settings, from the drawer of ann's dashboard (her account and profile: the session starts the feature gates with them). */
    private fun settings(): AccountSettingsActivity {
        // Seeds ann's customer record, keyed by username, and her profile before the dashboard
        // opens.
        gateway.store.put("customers", mutableMapOf("username" to "ann", "firstName" to "Ann", "organizationName" to "Ann's Shop"), idKey = "username")
        gateway.store.put("user_profiles", mutableMapOf("id" to "ann", "username" to "ann", "email" to "ann@shop.example",
            "firstName" to "Ann", "lastName" to "Smith", "status" to "ENABLED", "userUuid" to "uuid-ann"))
        val dashboard = openDashboard(compose, gateway)
        compose.openDrawer(dashboard)
        dashboard.findViewById<View>(R.id.action_settings)!!.performClick()
        // The settings click only records the started intent; building it here is what opens the
        // settings screen.
        return Robolectric.buildActivity(AccountSettingsActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
    }

    /** Scrolls the screen's list up, as a finger does, until it shows [text]. */
    private fun scrollTo(text: String): SemanticsNodeInteraction {
        // On each poll, looks for the text; if it is not there, swipes up once on the last
        // scrollable node and yields null so the wait polls again.
        compose.waitFor(text) {
            compose.onAllNodesWithText(text).fetchSemanticsNodes().firstOrNull() ?: null.also {
                val lists = compose.onAllNodes(hasScrollToNodeAction())
                // If no node can scroll, nothing is swiped and the wait just keeps polling.
                if (lists.fetchSemanticsNodes().isNotEmpty()) lists.onLast().performTouchInput { swipeUp() }
            }
        }
        compose.mainClock.advanceTimeBy(3000) // the fling settles (a tap while it runs only stops it)
        // Waits for idle after moving the clock, so the node is found at its settled position.
        compose.waitForIdle()
        return compose.onNodeWithText(text)
    }

    @Test
    fun aSwitchOpensTheDashboardAsTheChosenAccount() {
        // bob signed in on this device earlier: his tokens and his account are kept
        gateway.store.addUser("bob", "tulip")
        // Bob's profile and customer records give Home the first name that the greeting check at
        // the end looks for.
        gateway.store.put("user_profiles", mutableMapOf("id" to "bob", "username" to "bob", "firstName" to "Bob", "lastName" to "Lee", "status" to "ENABLED"))
        gateway.store.put("customers", mutableMapOf("id" to "bob", "owner" to "bob", "firstName" to "Bob", "lastName" to "Lee", "contactEmail" to "bob@shop.example"))
        val bob = Account("bob")
        // Tokens issued by the stub's user directory are stored under bob's account, so the switch
        // finds him already signed in.
        val (access, refresh) = com.okta.idx.kotlin.client.IdxUserDirectory.current.issueTokens("bob")
        runBlocking { OieCredentialStore(app).storeToken(Token("Bearer", 3600, access, "openid", refresh, null, null, null), bob) }
        // Saved but not made default; the later assertion expects the switch itself to make him
        // current.
        app.provideComponent().getAccountSelector().saveAccount(bob)
        val screen = settings()

        scrollTo(app.getString(R.string.account_settings_switch_account)).performClick()
        // Takes each intent started for a result in turn, dropping the others, until it reaches
        // the one aimed at the chooser.
        val chooser = compose.waitFor("account chooser") {
            generateSequence { shadowOf(screen).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == ChooseAccountActivity::class.java.name }
        }.intent
        val accounts = Robolectric.buildActivity(ChooseAccountActivity::class.java, chooser).setup().visible().get()
        val list = accounts.findViewById<ListView>(R.id.accountList)!!
        // Finds bob's row by equals on the list items, not by row position.
        val row = (0 until list.count).first { list.getItemAtPosition(it) == bob }
        // Passes the row's child view, which works while every row fits on screen.
        list.performItemClick(list.getChildAt(row), row, row.toLong())
        // Hands the chooser's result intent back to the settings screen as its OK result.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, shadowOf(accounts).resultIntent)

        val launcher = compose.waitFor("launcher") {
            // toList() takes every started intent before picking the one aimed at the launcher.
            generateSequence { shadowOf(screen).nextStartedActivity }.toList().firstOrNull { it.component?.className == DelegateActivity::class.java.name }
        }
        // launchApp runs the launcher with that intent and returns the intent it starts next,
        // which must be the dashboard.
        val next = launchApp(compose, launcher)
        assertEquals(LegacyDashboardActivity::class.java.name, next.component!!.className)
        Robolectric.buildActivity(LegacyDashboardActivity::class.java, next).setup()
        // After the relaunch, the selector's current account must be bob.
        assertEquals(bob, app.provideComponent().getAccountSelector().currentAccount)
        compose.waitForText(app.getString(R.string.hi, "Bob"), substring = true) // Home greets him
    }

    @Test
    fun aChangedPasswordIsStoredAtTheGatewayAndSignsTheUserOut() {
        val screen = settings()
        compose.waitForText("ann@shop.example")
        compose.onNodeWithText("ann@shop.example").performClick() // the profile
        scrollTo(app.getString(R.string.account_change_password_title)).performClick()

        compose.waitForText(app.getString(R.string.current_password))
        val fields = compose.onAllNodes(hasSetTextAction()) // current, new, confirm
        // Fills the fields in the order the nodes are found; the new password is typed twice so
        // that the confirmation matches.
        listOf("secret", "Lantern-Harbor-9", "Lantern-Harbor-9").forEachIndexed { i, text -> fields[i].performTextInput(text) }
        // tapped through its click action, as accessibility taps it (a test touch does not reach this button here)
        compose.onNodeWithText(app.getString(R.string.action_save)).performSemanticsAction(SemanticsActions.OnClick)

        // After saving, settings must have started the landing page, carrying the done message.
        val landing = compose.waitFor("landing page") {
            generateSequence { shadowOf(screen).nextStartedActivity }.firstOrNull { it.component?.className == LandingActivity::class.java.name }
        }
        assertEquals(app.getString(R.string.change_password_done), landing.getStringExtra("message")) // signed out, to sign in anew
        // The gateway must accept the new password and reject the old one, which shows that the
        // change reached it.
        assertNotNull(gateway.store.signIn("ann", "Lantern-Harbor-9"))
        assertNull(gateway.store.signIn("ann", "secret"))
    }
}
