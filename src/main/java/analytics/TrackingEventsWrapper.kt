/*
 * Turns named events into AnalyticsEvent sends: setUserProperties looks up the list of events
 * mapped to the name and sends each one, and trackEvent with the key "soid" records the value used
 * for later sends. Sends happen only while enabled is false, and the other tracking methods do
 * nothing.
 */
package analytics

import android.app.Application
import tracking.AnalyticsEvent
import java.util.Objects

class TrackingEventsWrapper(private val application: Application,
                            private val trackingEvents: Map<String, List<AnalyticsEvent>> = OnboardingEvents.getEventsByName(),
                            private var enabled: Boolean = false) : AnalyticsTracker {

    private var soid: String? = null

    override fun trackScreen(userId: String) {
        // nop
    }

    override fun setOptOut(optOut: Boolean) {
        this.enabled = optOut
    }

    override fun trackEvent(key: String, value: String?) {
        if (key == "soid") {
            // A null value clears the stored soid; it must be set before setUserProperties for the
            // sent events to get it.
            this.soid = value
        }
    }

    override fun trackEventWithProperties(screenName: String, properties: Map<String, Any?>?) {
        // nop
    }

    override fun setUserProperty(propertyName: String, propertyValue: String?) {
    }

    override fun setUserProperties(eventName: String, properties: Map<String, Any?>?) {
        if (isEnabled()) {
            Objects.toString(properties)
        } else {
            // A name with no mapping yields an empty list and sends nothing.
            for (trackingEvent in trackingEvents.getOrDefault(eventName, emptyList())) {
                sendTrackingEvent(trackingEvent)
            }
        }
    }

    private fun sendTrackingEvent(event: AnalyticsEvent) {

        // soid is read at send time, so a later trackEvent("soid", ...) affects every send after
        // it.
        OnboardingEvents.withSoid(event, soid)

        OnboardingEvents.withTimestamp(event)

        // send event
        event.send(application)
    }

    fun isEnabled() = this.enabled

}
