/*
 * Implements AnalyticsTracker with empty tracking methods, so a composite holding it forwards
 * calls to it without effect.
 */
package analytics

import app.prefs.AppPreferences
import java.util.regex.Pattern

class DisabledAnalyticsWrapper(private val appPreferences: AppPreferences, private var enabled: Boolean = false) : AnalyticsTracker {

    companion object {
        private val attrPattern = Pattern.compile("(^|&)attr=([^&#=]*)([#&]|\$)")
    }

    override fun trackScreen(userId: String) {
    }

    override fun setOptOut(optOut: Boolean) {
        // setOptOut is the single method with an effect, storing the flag passed in.
        enabled = optOut
    }

    override fun trackEvent(key: String, value: String?) {
    }

    override fun trackEventWithProperties(screenName: String, properties: Map<String, Any?>?) {
    }

    override fun setUserProperty(propertyName: String, propertyValue: String?) {
    }

    override fun setUserProperties(eventName: String, properties: Map<String, Any?>?) {
    }
}
