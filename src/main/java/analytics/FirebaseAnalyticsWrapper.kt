/*
 * Sends tracking calls to Firebase Analytics and tracks the foreground Activity through lifecycle
 * callbacks; that Activity's class name labels screen views. Names are cleaned by
 * sanitizeEventName and the shared normalize helpers. Events are logged only while enabled is
 * false, and the same flag turns on strict mode, where a name over 40 characters throws instead of
 * being cut. setUserProperties first looks the name up in eventMappings and sanitizes only names
 * that have no mapping.
 */
package analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.util2.AppLog
import app.util2.sha256
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.ref.WeakReference

class FirebaseAnalyticsWrapper(application: Application,
                               private val eventMappings: Map<String, String>): AnalyticsTracker {
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(application)
    private var enabled: Boolean = false

    /**
     * Weak so no finished Activity is kept alive; the equality checks below stop the previous
     * Activity's stop or destroy, which Android delivers after the next one resumes, from clearing
     * the new one.
     */
    private var activityRef: WeakReference<Activity> = WeakReference(null)

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Not used
            }

            override fun onActivityStarted(activity: Activity) {
                activityRef = WeakReference(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                activityRef = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                if (activityRef.get() == activity) {
                    activityRef = WeakReference(null)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (activityRef.get() == activity) {
                    activityRef = WeakReference(null)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                // Not used
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (activityRef.get() == activity) {
                    activityRef = WeakReference(null)
                }
            }
        })
    }

    override fun trackScreen(userId: String) {
        // Sets the Firebase user id to the sha256() of userId rather than the raw value.
        val hashedUserId = userId.sha256()
        firebaseAnalytics.setUserId(hashedUserId)
    }

    override fun setOptOut(optOut: Boolean) {
        enabled = optOut
    }

    override fun trackEvent(key: String, value: String?) {
        // Stored as a Firebase user property, not as an event; isEnabled() is the strict flag, so
        // a name over 40 characters throws when it is true.
        val sanitized = normalizeParamName(key, isEnabled())
        val truncatedValue = normalizeParamValue(value)
        firebaseAnalytics.setUserProperty(sanitized, truncatedValue)
    }

    // Log event properties to Firebase Analytics
    override fun trackEventWithProperties(screenName: String, properties: Map<String, Any?>?) {
        val name = sanitizeEventName(screenName)
        // With no properties an empty Bundle is used, so the screen name is still set.
        val params = properties?.let { toBundle(it, isEnabled()) } ?: Bundle()
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, normalizeParamValue(name))

        // Null when no Activity is held between start and pause, and then the screen class is left
        // out.
        val screenClassName = activityRef.get()?.javaClass?.simpleName
        if (screenClassName != null) {
            params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, normalizeParamValue(screenClassName))
        }

        params.toString()
        // Every name passed here is logged as a SCREEN_VIEW event, with the sanitized name carried
        // in SCREEN_NAME.
        if (!isEnabled()) {
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
        }
    }

    override fun setUserProperty(propertyName: String, propertyValue: String?) {
        val sanitized = normalizeParamName(propertyName, isEnabled())
        val truncatedValue = normalizeParamValue(propertyValue)
        // Writes a default parameter for later events rather than a Firebase user property.
        firebaseAnalytics.setDefaultEventParameters(Bundle().apply { putString(sanitized, truncatedValue) })
    }

    override fun setUserProperties(eventName: String, properties: Map<String, Any?>?) {
        // A mapped name is used as it is, without sanitizing or the 40-character check.
        val name = eventMappings.getOrElse(eventName, {sanitizeEventName(eventName)})
        val params = properties?.let { toBundle(it, isEnabled()) } ?: Bundle()

        params.toString()
        if (!isEnabled()) {
            firebaseAnalytics.logEvent(name, params)
        }
    }

    fun sanitizeEventName(eventName: String): String {
        // Example: "E:Open (Beta)" drops its first two characters to "Open (Beta)", turns '(' into
        // '_', then strips the space and ')' to give "E_Open_Beta".
        if (eventName.isEmpty()) {
            return "unknown"
        }
        val prefix = eventName.take(1)
        val name = eventName.drop(2)
            .replace(".", "_")
            .replace("(", "_")
        val unified = prefix + "_" + name.replace("[\\s)(-,]".toRegex(), "")
        // The limit counts the whole name, including the prefix and underscore; with strict mode
        // off only the first 40 characters are kept.
        if (unified.length > 40) {
            AppLog.error("Event name exceeded 40 characters: $unified")
            if (isEnabled()) {
                throw IllegalArgumentException("Event name exceeded 40 characters: $unified")
            }
            return unified.substring(0, 40)
        }
        return unified
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    companion object

}
