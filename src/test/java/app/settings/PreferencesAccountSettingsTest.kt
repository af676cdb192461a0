/*
 * Sets onboarding flags through one PreferencesAccountSettings and reads them through a second one
 * built for the same username. That shows the values live in that account's AccountPreferences,
 * not in the instance. A different username must read the defaults.
 */
package app.settings

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di.AccountPrefs
import app.provider.AccountPreferences
import com.melvevex.appconnect.Account
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesAccountSettingsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Each call builds a new settings object over AccountPreferences for the given username, so
     * only stored state links two calls.
     */
    private fun settingsFor(username: String): AccountSettings =
        PreferencesAccountSettings(AccountPrefs(Moshi.Builder().build(), AccountPreferences(Account(username), app)))

    @Test
    fun homeStepCardsStayMarkedForTheAccountThatCompletedThem() {
        val home = settingsFor("ann")
        home.verifyEmailStepCompleted = true
        home.createCampaignStepCompleted = true
        home.homeLoaded = true

        // Read back through the account's own prefs file, each flag on its own.
        val again = settingsFor("ann")
        // The two flags never set, addContacts and allStepCardsCompleted, read false.
        assertEquals(listOf(true, false, true, false, true), listOf(again.verifyEmailStepCompleted,
            again.addContactsStepCompleted, again.createCampaignStepCompleted, again.allStepCardsCompleted, again.homeLoaded))
        // Another account on the device starts with none done.
        assertFalse(settingsFor("bob").verifyEmailStepCompleted || settingsFor("bob").homeLoaded)
    }
}
