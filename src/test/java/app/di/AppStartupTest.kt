/*
 * Starts the app's state by hand and checks two effects: leftover cache files and one database are
 * deleted, and "App Entered" is tracked when the app comes back to the foreground, but not on the
 * first start. The cache test seeds files and calls the state's onCreate. The database must be
 * gone at once, while the cache files are polled for, because they are deleted on another thread.
 * The analytics test injects a probe fragment to reach the shared analytics object, records only
 * user-property event names, and drives activities through start, stop and a new start.
 */
package app.di

import android.app.Activity
import android.os.Looper
import analytics.AnalyticsTracker
import androidx.test.core.app.ApplicationProvider
import com.melvevex.appconnect.Account
import androidx.work.impl.WorkManagerImpl
import com.melvevex.toolkit.ToolkitApplication
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What the app's start (ToolkitApplication → ApplicationState → AppStartup) does. */
@RunWith(RobolectricTestRunner::class)
class AppStartupTest {
    private val app = ApplicationProvider.getApplicationContext<ToolkitApplication>()

    @After
    fun tearDown() = WorkManagerImpl.setDelegate(null) // onCreate initialises WorkManager once per app

    @Test
    fun startClearsLeftoverCacheFilesAndTheEmmDatabase() {
        // A name ending in "dump" is deleted, while the same prefix with ".txt" is kept.
        val dump = File(app.cacheDir, "settingsFile42dump").apply { writeText("x") }
        val other = File(app.cacheDir, "settingsFile42.txt").apply { writeText("x") }
        // Files in the image-downloads subdirectory, and camera_ files, are expected to go too.
        val download = File(app.cacheDir, "image-downloads/photo.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        val camera = File(app.cacheDir, "camera_1.jpg").apply { writeText("x") }
        // The database directory is found as the parent of an arbitrary database path and created
        // first, so the file can be written.
        val emm = File(app.getDatabasePath("x").parentFile!!.apply { mkdirs() }, "jo_emm.db").apply { writeText("x") }

        app.provideComponent().appState().onCreate()

        // Checked before any wait: the database is removed before onCreate returns.
        assertFalse(emm.exists())
        // The cache is cleared off the calling thread.
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for up to five seconds, and stops early once all three files are gone.
        while ((dump.exists() || download.exists() || camera.exists()) && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertFalse(dump.exists())
        assertFalse(download.exists())
        assertFalse(camera.exists())
        // Proves the deletion is selective rather than a wipe of the whole cache directory.
        assertTrue(other.exists())
    }

    @Test
    fun appEnteredIsTrackedOnReturnsToTheForegroundOnly() {
        val events = mutableListOf<String>()
        // The probe fragment exists only so injection hands over the app's analytics instance.
        val probe = object : BaseFragment() {}
        app.provideComponent().injectBaseFragment(probe)
        // Only setUserProperties records anything: the event name.
        probe.analytics.addWrapper(object : AnalyticsTracker {
            override fun trackScreen(userId: String) = Unit
            override fun setOptOut(optOut: Boolean) = Unit
            override fun trackEvent(key: String, value: String?) = Unit
            override fun trackEventWithProperties(screenName: String, properties: Map<String, Any?>?) = Unit
            override fun setUserProperty(propertyName: String, propertyValue: String?) = Unit
            override fun setUserProperties(eventName: String, properties: Map<String, Any?>?) { events += eventName }
        })
        val accounts = app.provideComponent().getAccountSelector()
        // Saved and made default, so a current account exists before any activity starts.
        Account("jo@example.com").also { accounts.saveAccount(it); accounts.setDefaultAccount(it) }

        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), events) // the first foreground after start

        screen.pause().stop()
        Thread.sleep(800) // the tracker reports the app hidden 500 ms after the last stop
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), events)

        // A new activity after the app was reported hidden counts as a return, giving exactly one
        // "E:App Entered".
        Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("E:App Entered"), events)
    }
}
