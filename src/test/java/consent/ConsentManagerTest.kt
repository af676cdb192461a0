/*
 * Exercises ConsentManager with test handlers that record every granted flag they receive. It runs
 * on Dispatchers.Unconfined so handler calls run inside the runBlocking caller. The tests check
 * that updateConsents stores each choice and routes it only to handlers of that consentType. They
 * also check that a failing handler's error becomes the result while another handler still gets
 * the value, and that the Branch handler adds and removes the tracking wrapper in a
 * CompositeAnalytics.
 */
package consent

import analytics.CompositeAnalytics
import analytics.TrackingEventsWrapper
import android.app.Application
import app.di.BranchConsentHandlerProvider
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The plain Application replaces the app's own class, so the app's own class is not created here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentManagerTest {

    /**
     * Records each flag in order and always succeeds.
     */
    private class AnalyticsHandler : ConsentHandler {
        val received = mutableListOf<Boolean>()
        override val name = "analytics"
        override val consentType = ConsentType.ANALYTICS
        override suspend fun applyConsent(type: ConsentType, granted: Boolean): Result<Unit> {
            received += granted
            return Result.success(Unit)
        }
    }

    /**
     * Always fails, with the message the second test looks for.
     */
    private class FailingAnalyticsHandler : ConsentHandler {
        override val name = "failing"
        override val consentType = ConsentType.ANALYTICS
        override suspend fun applyConsent(type: ConsentType, granted: Boolean): Result<Unit> =
            Result.failure(IllegalStateException("sdk down"))
    }

    private class FunctionalHandler : ConsentHandler {
        val received = mutableListOf<Boolean>()
        override val name = "functional"
        override val consentType = ConsentType.FUNCTIONAL
        override suspend fun applyConsent(type: ConsentType, granted: Boolean): Result<Unit> {
            received += granted
            return Result.success(Unit)
        }
    }

    /**
     * JUnit makes a new test instance per method, so each test gets its own manager.
     */
    private val manager = ConsentManager(ApplicationProvider.getApplicationContext(), Dispatchers.Unconfined)

    @Test
    fun updateStoresTheChoiceAndHandsEachHandlerItsType() = runBlocking {
        val analytics = AnalyticsHandler().also(manager::registerHandler)
        val functional = FunctionalHandler().also(manager::registerHandler)

        // Each handler gets exactly one value, for its own type: true for analytics, false for
        // functional.
        assertTrue(manager.updateConsents(analytics = true, functional = false).isSuccess)

        assertEquals(listOf(true), analytics.received)
        assertEquals(listOf(false), functional.received)
        assertTrue(manager.getConsent(ConsentType.ANALYTICS))
        assertFalse(manager.getConsent(ConsentType.FUNCTIONAL))
    }

    @Test
    fun aFailingHandlerFailsTheTypeButTheOthersStillReceiveIt() = runBlocking {
        val analytics = AnalyticsHandler().also(manager::registerHandler)
        manager.registerHandler(FailingAnalyticsHandler())

        // The failing handler is registered after the recording one.
        val result = manager.applyConsent(ConsentType.ANALYTICS, false)

        assertEquals("sdk down", result.exceptionOrNull()?.message)
        assertEquals(listOf(false), analytics.received)
    }

    @Test
    fun refusedAnalyticsConsentTakesBranchTrackingOut() = runBlocking {
        val app: Application = ApplicationProvider.getApplicationContext()
        val analytics = CompositeAnalytics()
        manager.registerHandler(BranchConsentHandlerProvider.provideBranchConsentHandler(app, analytics))

        assertTrue(manager.updateConsents(analytics = true, functional = false).isSuccess)
        // A newly built wrapper is passed, so the match does not rest on the instance the handler
        // added.
        assertTrue(analytics.containsWrapper(TrackingEventsWrapper(app)))

        assertTrue(manager.updateConsents(analytics = false, functional = false).isSuccess)
        assertFalse(analytics.containsWrapper(TrackingEventsWrapper(app)))
    }
}
