package com.melvevex.oauth

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import app.accounts.AccountPrefs
import app.accounts.AccountStore
import app.system.ChooseAccountComponent
import app.system.ChooseAccountComponentOwner
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.R
import com.melvevex.toolkit.login.LoginActivity
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The account switcher, injected through the application's ChooseAccountComponent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChooseAccountActivityTest.App::class)
class ChooseAccountActivityTest {

    class App : Application(), ChooseAccountComponentOwner, ChooseAccountComponent {
        val store by lazy {
            AccountStore(AccountPrefs(getSharedPreferences("accounts", Context.MODE_PRIVATE), Moshi.Builder().build()))
        }

        override fun getChooseAccountComponent() = this

        override fun getAccountSelector() = store

        override fun inject(activity: ChooseAccountActivity) {
            activity.am = store
        }
    }

    private val store = ApplicationProvider.getApplicationContext<App>().store
    private val ann = Account("ann")
    private val bob = Account("bob", "qa")

    private fun open(intent: Intent? = null): Activity {
        store.saveAccount(bob)
        store.saveAccount(ann)
        store.setDefaultAccount(ann)
        return Robolectric.buildActivity(ChooseAccountActivity::class.java, intent).setup().visible().get()
    }

    @Test
    fun choosingAnotherAccountReturnsIt() {
        val activity = open()
        val list = activity.findViewById<ListView>(R.id.accountList)
        val row = store.accounts.indexOf(bob)
        list.performItemClick(list.getChildAt(row), row, row.toLong())

        val result = shadowOf(activity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(bob, ChooseAccountActivity.getAccountExtra(result.resultIntent))
    }

    @Test
    fun clearRemovesEveryAccount() {
        val activity = open()
        activity.findViewById<Button>(R.id.clearButton).performClick()

        assertTrue(store.accounts.isEmpty())
        assertNull(ChooseAccountActivity.getAccountExtra(shadowOf(activity).resultIntent))
    }

    @Test
    fun addSignsInThroughTheLogInScreenAndReturnsTheAccountAsAdded() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // as the account settings start the switcher: with the log-in screen to add an account through
        val activity = open(Intent(app, ChooseAccountActivity::class.java).putExtra("login_intent", Intent(app, LoginActivity::class.java)))
        shadowOf(activity).clickMenuItem(R.id.add_account)

        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component?.className)
        val cy = Account("cy")
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, Intent().putExtra("account", cy))

        assertTrue(activity.isFinishing)
        assertEquals(cy, ChooseAccountActivity.getAccountExtra(shadowOf(activity).resultIntent))
        assertTrue(ChooseAccountActivity.isAccountAdded(shadowOf(activity).resultIntent))
    }
}
