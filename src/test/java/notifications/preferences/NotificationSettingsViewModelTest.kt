/*
 * Drives the notification settings view model on Robolectric shared preferences to check that
 * asking for permission once is remembered. After the categories load and the flags report not
 * granted and no rationale, prompting is still allowed. requestPermission then emits the prompt
 * action and sets the preference. From then on, the same flags read as blocked instead of
 * promptable.
 */
package notifications.preferences

import analytics.CompositeAnalytics
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.config.CompositeConfigSource
import app.prefs.AppPreferences
import app.settings2.AppPreferencesWrapper
import app.settings2.NotificationUseCases
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationSettingsViewModelTest {

    @Test
    fun askingOnceIsRememberedSoARefusalWithoutRationaleReadsAsBlocked() = runBlocking {
        // The wrapper and the view model share this preferences object, so the flag set by
        // requestPermission can be read back here.
        val prefs = AppPreferences(
            ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("app", Context.MODE_PRIVATE)
        )
        val viewModel = NotificationSettingsViewModel(
            CompositeAnalytics(), CompositeConfigSource(emptyList()), NotificationUseCases(AppPreferencesWrapper(prefs))
        )
        viewModel.loadCategories()
        viewModel.setPermissionFlags(granted = false, showRationale = false)
        assertEquals(listOf("campaign_activity", "contact_list_updates"), viewModel.currentState.categories.map { it.id })
        assertTrue(viewModel.currentState.canPromptForPermission)

        viewModel.requestPermission()

        // first() suspends until the effects flow emits, which runBlocking allows in this test.
        assertEquals(NotificationSettingsViewModel.Action.LaunchNotificationPermissionPrompt, viewModel.effects.first())
        assertTrue(prefs.promptedForNotificationPermission)
        assertFalse(viewModel.currentState.canPromptForPermission)
        assertTrue(viewModel.currentState.isPermissionBlocked)
    }
}
