/*
 * Sends screen and event calls to Calmelia as one logged event, while the other tracking methods
 * do nothing. Each call converts property values to strings, gets a numeric value from
 * extractSingleNumber and an event name from eventName, passing it the flag stored by setOptOut.
 */
package analytics

import com.calmelia.androidsdk.Calmelia
import java.util.Objects

class CalmeliaAnalyticsWrapper: AnalyticsTracker {
    private var enabled: Boolean = false

    override fun trackScreen(userId: String) {
        // nop
    }

    override fun setOptOut(optOut: Boolean) {
        // Stores the opt-out flag, which is read only through isEnabled() when the event name is
        // built.
        enabled = optOut
    }

    override fun trackEvent(key: String, value: String?) {
        // nop
    }

    override fun trackEventWithProperties(screenName: String, properties: Map<String, Any?>?) {
        // Screens and events both go through the same Calmelia path.
        logCalmeliaEvent(screenName, properties)
    }

    override fun setUserProperty(propertyName: String, propertyValue: String?) {
        // nop
    }

    override fun setUserProperties(eventName: String, properties: Map<String, Any?>?) {
        logCalmeliaEvent(eventName, properties)
    }

    private fun logCalmeliaEvent(name: String, properties: Map<String, Any?>?) {
        // Events are dropped, not queued, until Calmelia is initialized.
        if (!Calmelia.isInitialized()) return

        val calmeliaEventName = eventName(name, isEnabled())
        // toString() on each value turns a null value into "null"; a null map leaves both the
        // strings and the number null.
        val stringProperties = properties?.mapValues { (key, value) -> value.toString() }
        val numericValue = properties?.let { extractSingleNumber(it) }

        Objects.toString(stringProperties)
        Calmelia.logEvent(calmeliaEventName, numericValue , stringProperties)
    }

    fun isEnabled(): Boolean = enabled

}
