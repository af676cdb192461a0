/*
 * Fans every tracking call out to a list of registered AnalyticsTracker wrappers, holding at most
 * one wrapper per class. addWrapper first pushes the current opt-out flag, so a wrapper added late
 * matches earlier setOptOut calls. The two event paths check names before forwarding:
 * trackEventWithProperties accepts "S:", "E:" and "U:" names, setUserProperties only "E:" and
 * "U:", and the single-argument trackEvent and trackScreen2 route into them with null properties.
 */
package analytics

import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern
import kotlin.reflect.KClass

class CompositeAnalytics() : AnalyticsTracker {

    private var enabled = false
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so adding or removing a wrapper while a call
     * is being forwarded does not throw ConcurrentModificationException.
     */
    private val wrappers = CopyOnWriteArrayList<AnalyticsTracker>()

    override fun trackScreen(userId: String) {
        for (wrapper in wrappers) {
            wrapper.trackScreen(userId)
        }
    }

    override fun setOptOut(optOut: Boolean) {
        enabled = optOut
        for (wrapper in wrappers) {
            wrapper.setOptOut(optOut)
        }
    }

    override fun trackEvent(key: String, value: String?) {
        for (wrapper in wrappers) {
            wrapper.trackEvent(key, value)
        }
    }

    override fun trackEventWithProperties(screenName: String, properties: Map<String, Any?>?) {
        // A name that fails these checks throws IllegalArgumentException before any tracker sees
        // it. "S:Home" and "E:Signup Success" pass; "Home" and "S: Home" fail.
        require(screenName.isNotBlank()) { "screenName should not be blank" }
        require(listOf("S:", "E:", "U:").any { screenName.startsWith(it) }) { "screenName must start with 'S:', 'E:' or 'U:'" }
        require(!screenName.drop(2).startsWith(" ")) { "screenName should not start with space" }

        for (wrapper in wrappers) {
            wrapper.trackEventWithProperties(screenName, properties)
        }
    }

    override fun setUserProperty(propertyName: String, propertyValue: String?) {
        for (wrapper in wrappers) {
            wrapper.setUserProperty(propertyName, propertyValue)
        }
    }

    override fun setUserProperties(eventName: String, properties: Map<String, Any?>?) {
        // "E:Login" and "U:Plan" pass here; "S:Home" fails, though trackEventWithProperties
        // accepts it.
        require(eventName.isNotBlank()) { "eventName should not be blank" }
        require(eventName.startsWith("E:") || eventName.startsWith(
            "U:")) { "eventName should start with 'E:' or 'U:'" }
        require(!eventName.drop(2).startsWith(" ")) { "eventName should not start with space" }

        for (wrapper in wrappers) {
            wrapper.setUserProperties(eventName, properties)
        }
    }

    fun addWrapper(analyticsWrapper: AnalyticsTracker) {
        // ensure wrapper has the correct status
        analyticsWrapper.setOptOut(isEnabled())

        // The flag is applied before the duplicate check, so a rejected wrapper of an already
        // registered class still gets setOptOut called.
        if (!containsWrapper(analyticsWrapper)) {
            wrappers.add(analyticsWrapper)
        }
    }

    fun containsWrapper(analyticsWrapper: AnalyticsTracker): Boolean {
        // Compares runtime classes, not instances, so a second instance of a registered class
        // counts as contained.
        return wrappers.any { it.javaClass == analyticsWrapper.javaClass }
    }

    fun removeWrapper(clazz: KClass<out AnalyticsTracker>): Boolean {
        // Removes every wrapper whose class is exactly clazz (subclasses do not match) and returns
        // true if any was removed.
        return wrappers.removeIf { matchesClass(clazz, it) }
    }

    private fun matchesClass(clazz: KClass<out AnalyticsTracker>, it: AnalyticsTracker): Boolean {
        return it::class == clazz
    }

    fun trackEvent(eventName: String) {
        // Goes through setUserProperties, so the name must start with "E:" or "U:" or this throws.
        setUserProperties(eventName, null)
    }

    fun trackScreen2(screenName: String) {
        trackEventWithProperties(screenName, null)
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    companion object {
        private val utmSourcePattern = Pattern.compile("(^|&)utm_source=([^&#=]*)([#&]|\$)")
        private val utmMediumPattern = Pattern.compile("(^|&)utm_medium=([^&#=]*)([#&]|\$)")
        private val utmCampaignPattern = Pattern.compile("(^|&)utm_campaign=([^&#=]*)([#&]|\$)")
        private val utmContentPattern = Pattern.compile("(^|&)utm_content=([^&#=]*)([#&]|\$)")
        private val utmTermPattern = Pattern.compile("(^|&)utm_term=([^&#=]*)([#&]|\$)")
    }
}
