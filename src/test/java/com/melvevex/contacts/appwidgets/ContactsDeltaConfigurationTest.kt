/*
 * Checks the configuration flow of the contacts-delta home-screen widget under Robolectric. The
 * test binds a widget id to the delta receiver in the shadow AppWidgetManager and starts the
 * configuration activity with the standard configure intent. It taps the "30 days" option and then
 * "Done". It polls until the activity finishes, then checks the RESULT_OK result and the widget id
 * it returns. Finally it reads the widget's Glance state through StateFileProvider and expects the
 * picked period together with a Loading result.
 */
package com.melvevex.contacts.appwidgets

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.glance.appwidget.AppWidgetId
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import app.changeevent.ResultState
import app.contacts.delta.ContactsDeltaState
import app.contacts.delta.StateFileProvider
import com.melvevex.contacts.appwidgets.contacts.delta.ContactsDeltaAppWidgetConfigurationActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The contacts-delta widget's configuration: the period picked is stored in the widget's state. */
@RunWith(RobolectricTestRunner::class)
class ContactsDeltaConfigurationTest {

    /**
     * An empty compose rule launches nothing itself; it finds the Compose content of the activity
     * that Robolectric builds in the test.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Resets WorkManager's static instance after each test, so the next test does not start with
     * one left over from this test.
     */
    @After
    fun tearDown() = WorkManagerImpl.setDelegate(null)

    @Test
    fun thePeriodPickedIsStoredAndTheWidgetIsConfigured() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // An arbitrary widget id; the result intent must hand back this same id.
        val widgetId = 42
        // the launcher binds the widget to the delta receiver before it starts the configuration
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(widgetId, AppWidgetProviderInfo().apply {
            // The receiver is named by its class name as a string.
            provider = ComponentName(app, "com.melvevex.contacts.appwidgets.contacts.delta.ContactsDeltaAppWidgetReceiver")
        })
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
            .setClass(app, ContactsDeltaAppWidgetConfigurationActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        val activity = Robolectric.buildActivity(ContactsDeltaAppWidgetConfigurationActivity::class.java, intent).setup().get()

        compose.onNodeWithText("30 days").performClick()
        compose.onNodeWithText("Done").performClick()
        // Allows at most 400 rounds of about 25 ms each, roughly 10 seconds, before the assertions
        // run anyway.
        var waits = 0
        while (!activity.isFinishing && waits++ < 400) { // the state is written on DataStore's IO thread
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(widgetId, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        // Reads the Glance state file for this widget id, blocking until the read completes.
        val state = runBlocking { getAppWidgetState<ContactsDeltaState>(app, StateFileProvider, AppWidgetId(widgetId)) }
        // 30 is the period from the "30 days" option, and Loading is the result state stored
        // alongside it.
        assertEquals(ContactsDeltaState(30, ResultState.Loading), state)
    }
}
