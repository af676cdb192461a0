/*
 * Forwards tracking calls to Apptentive and keeps it supplied with the foreground Activity. The
 * constructor registers lifecycle callbacks that hold the current Activity in a weak reference and
 * register activityInfo while one is held, then registers Apptentive with the key and signature.
 * Only names listed in events are engaged, and only while debugEnabled is false; setOptOut writes
 * that same flag, so after construction it controls whether anything is engaged.
 */
package analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import apptentive.com.android.feedback.Apptentive
import apptentive.com.android.feedback.ApptentiveActivityInfo
import apptentive.com.android.feedback.ApptentiveConfiguration
import apptentive.com.android.util.LogLevel
import java.lang.ref.WeakReference

class ApptentiveWrapper(apptentiveKey: String,
                        apptentiveSignature: String,
                        private var events: List<String>,
                        application: Application,
                        private var debugEnabled: Boolean) : AnalyticsTracker {

    /**
     * Weak so this long-lived tracker does not keep a finished Activity alive; the pause, stop and
     * destroy callbacks clear it.
     */
    private var activityRef: WeakReference<Activity> = WeakReference(null)

    private val activityInfo = object : ApptentiveActivityInfo {
        override fun getApptentiveActivityInfo(): Activity {
            // The !! throws if the reference is empty, so this relies on the callback being
            // unregistered whenever the reference is cleared below.
            return activityRef.get()!!
        }
    }

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Not used
            }

            override fun onActivityStarted(activity: Activity) {
                activityRef = WeakReference(activity)
                Apptentive.registerApptentiveActivityInfoCallback(activityInfo)
            }

            override fun onActivityResumed(activity: Activity) {
                activityRef = WeakReference(activity)
                Apptentive.registerApptentiveActivityInfoCallback(activityInfo)
            }

            override fun onActivityPaused(activity: Activity) {
                // Clears only when the paused Activity is the one held, so a late callback from a
                // previous Activity does not drop the current one.
                if (activityRef.get() == activity) {
                    Apptentive.unregisterApptentiveActivityInfoCallback()
                    activityRef = WeakReference(null)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                // Android stops the old Activity after the new one has started and resumed;
                // without the equality check, that stop would clear the reference to the new
                // Activity.
                if (activityRef.get() == activity) {
                    Apptentive.unregisterApptentiveActivityInfoCallback()
                    activityRef = WeakReference(null)
                }
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle) {
                // Not used
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (activityRef.get() == activity) {
                    Apptentive.unregisterApptentiveActivityInfoCallback()
                    activityRef = WeakReference(null)
                }
            }
        })

        val configuration = ApptentiveConfiguration(apptentiveKey, apptentiveSignature)

        configuration.shouldInheritAppTheme = true
        // debugEnabled is read here only at construction, so later setOptOut calls do not change
        // the log level.
        if (isDebug()) {
            configuration.logLevel = LogLevel.Debug
        }

        Apptentive.register(application, configuration)
    }

    override fun trackScreen(userId: String) {
        // Only an id containing '@' is sent, as the person email; any other id is ignored.
        if (userId.contains('@')) {
            Apptentive.setPersonEmail(userId)
        }
    }

    override fun setOptOut(optOut: Boolean) {
        this.debugEnabled = optOut
    }

    override fun trackEvent(key: String, value: String?) {
        Apptentive.addCustomPersonData(key, value)
    }

    override fun trackEventWithProperties(screenName: String, properties: Map<String, Any?>?) {
        // Properties are ignored; only the name itself is engaged.
        if (events.contains(screenName) && !isDebug()) {
            Apptentive.engage(screenName)
        }
    }

    override fun setUserProperty(propertyName: String, propertyValue: String?) {
        // not used
    }

    override fun setUserProperties(eventName: String, properties: Map<String, Any?>?) {
        if (events.contains(eventName) && !isDebug()) {
            Apptentive.engage(eventName)
        }
    }

    fun isDebug() = debugEnabled
}
