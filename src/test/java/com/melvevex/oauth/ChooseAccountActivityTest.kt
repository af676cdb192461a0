/*
 * Drives the account chooser under Robolectric against a local gateway stub. The first test checks
 * that Clear empties the saved accounts. The second checks that Back with nothing picked finishes
 * with no account. The third checks that Add goes through the log-in screen passed in the launch
 * intent and returns the new account flagged as added. Each test seeds and reads the app's own
 * account selector, so the test and the activity use the same accounts.
 */
package com.melvevex.oauth

import android.app.Activity
import android.content.Intent
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.R
import com.melvevex.toolkit.ToolkitApplication
import com.melvevex.toolkit.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.GatewayServer
import org.junit.After

/** The account switcher's Clear and Add, injected through the app's ChooseAccountComponent (a switch: AccountAccessSettingsTest). */
@RunWith(RobolectricTestRunner::class)
class ChooseAccountActivityTest {
    /**
     * The gateway starts when the instance is built, and JUnit builds one instance per test, so
     * each test gets a fresh running gateway; tearDown shuts it down.
     */
    private val gateway = GatewayServer().also { it.start() }
    private val app = ApplicationProvider.getApplicationContext<ToolkitApplication>()
    /**
     * Comes from the app's component, so the accounts saved here and the emptiness checked after
     * Clear are in the same selector.
     */
    private val store = app.provideComponent().getAccountSelector()

    @After
    fun tearDown() {
        gateway.shutdown()
        WorkManagerImpl.setDelegate(null) // the app initialises WorkManager once per process
    }

    private val ann = Account("ann")
    private val bob = Account("bob", "qa")

    /**
     * Saves bob and then ann, makes ann the default, then builds the chooser through setup() and
     * visible() so its views are laid out and can take clicks; the intent may be null.
     */
    private fun open(intent: Intent? = null): Activity {
        store.saveAccount(bob)
        store.saveAccount(ann)
        store.setDefaultAccount(ann)
        return Robolectric.buildActivity(ChooseAccountActivity::class.java, intent).setup().visible().get()
    }

    @Test
    fun clearRemovesEveryAccount() {
        val activity = open()
        activity.findViewById<Button>(R.id.clearButton)!!.performClick()

        assertTrue(store.accounts.isEmpty())
        // With no account chosen, the result intent carries no account extra.
        assertNull(ChooseAccountActivity.getAccountExtra(shadowOf(activity).resultIntent))
    }

    @Test
    fun backWithNoAccountSelectedReturnsNoAccount() {
        // Built without open(), so this test seeds no accounts of its own before pressing Back.
        val activity = Robolectric.buildActivity(ChooseAccountActivity::class.java).setup().visible().get()
        activity.onBackPressed()

        assertTrue(activity.isFinishing)
        assertNull(ChooseAccountActivity.getAccountExtra(shadowOf(activity).resultIntent))
    }

    @Test
    fun addSignsInThroughTheLogInScreenAndReturnsTheAccountAsAdded() {
        // as the account settings start the switcher: with the log-in screen to add an account through
        val activity = open(Intent(app, ChooseAccountActivity::class.java).putExtra("login_intent", Intent(app, LoginActivity::class.java)))
        shadowOf(activity).clickMenuItem(R.id.add_account)

        // The activity started for a result must be the log-in screen passed in the login_intent
        // extra.
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component?.className)
        val cy = Account("cy")
        // Returns OK with cy under the account extra, as the log-in screen would; the chooser must
        // then finish with cy as its result, marked as added.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, Intent().putExtra("account", cy))

        assertTrue(activity.isFinishing)
        assertEquals(cy, ChooseAccountActivity.getAccountExtra(shadowOf(activity).resultIntent))
        assertTrue(ChooseAccountActivity.isAccountAdded(shadowOf(activity).resultIntent))
    }
}
