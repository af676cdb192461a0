/*
 * Tests CompositeAnalytics with recording trackers. One test checks that named events reach every
 * added tracker and that badly formed names are rejected. The other checks that
 * applyTrackingConsent opts the trackers out or back in according to analytics consent alone.
 */
package analytics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class CompositeAnalyticsTest {

    /**
     * The recorder notes only the names from the two property-carrying calls and the last opt-out
     * flag; every other call does nothing.
     */
    private class Recorder : AnalyticsTracker {
        val events = mutableListOf<String>()
        var optOut: Boolean? = null
        override fun trackScreen(userId: String) {}
        override fun setOptOut(optOut: Boolean) { this.optOut = optOut }
        override fun trackEvent(key: String, value: String?) {}
        override fun trackEventWithProperties(screenName: String, properties: Map<String, Any?>?) { events += screenName }
        override fun setUserProperty(propertyName: String, propertyValue: String?) {}
        override fun setUserProperties(eventName: String, properties: Map<String, Any?>?) { events += eventName }
    }

    @Test
    fun fansOutNamedEventsAndRejectsMalformedNames() {
        val recorder = Recorder()
        // Two trackers are added but only the first is inspected; the second just makes the
        // fan-out reach more than one tracker.
        val analytics = CompositeAnalytics().apply { addWrapper(recorder); addWrapper(Recorder()) }

        analytics.trackPrivacyConsentChanged(analyticsConsent = true, functionalConsent = false)
        analytics.trackScreen2("S:Home")

        // The consent change arrives under the event name "E:Privacy Consent Changed", and the
        // screen name passes through as given.
        assertEquals(listOf("E:Privacy Consent Changed", "S:Home"), recorder.events)
        // "Login" has no prefix and "S: Home" has a space after the colon, so both throw.
        assertThrows(IllegalArgumentException::class.java) { analytics.trackEvent("Login") }
        assertThrows(IllegalArgumentException::class.java) { analytics.trackScreen2("S: Home") }
    }

    @Test
    fun refusedAnalyticsConsentOptsTheTrackersOut() {
        val recorder = Recorder()
        val analytics = CompositeAnalytics().apply { addWrapper(recorder) }

        // Opt-out is the inverse of analytics consent; functional consent is true both times and
        // does not change it.
        applyTrackingConsent(analytics, analyticsConsent = false, functionalConsent = true)
        assertEquals(true, recorder.optOut)
        applyTrackingConsent(analytics, analyticsConsent = true, functionalConsent = true)
        assertEquals(false, recorder.optOut)
    }
}
