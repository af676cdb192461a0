package analytics

/**
 * One analytics destination (Firebase, Calmelia, Apptentive …); CompositeAnalytics fans each call
 * out to every tracker it holds.
 */
interface AnalyticsTracker {
    fun trackScreen(userId: String)
    fun setOptOut(optOut: Boolean)
    fun trackEvent(key: String, value: String?)
    fun trackEventWithProperties(screenName: String, properties: Map<String, Any?>?)
    fun setUserProperty(propertyName: String, propertyValue: String?)
    fun setUserProperties(eventName: String, properties: Map<String, Any?>?)
}
