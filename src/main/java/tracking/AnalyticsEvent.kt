package tracking

import android.content.Context
import io.branch.referral.util.BranchEvent

/**
 * One event sent to Branch (the onboarding events `analytics.TrackingEventsWrapper` sends), with the
 * custom data added to it before each send. Written: the first commit lacks it.
 */
class AnalyticsEvent(val name: String) {
    val customData: MutableMap<String, String> = linkedMapOf()

    /** Logs the event with Branch; false when Branch could not take it. */
    fun send(context: Context): Boolean {
        val event = BranchEvent(name)
        customData.forEach { (key, value) -> event.addCustomDataProperty(key, value) }
        return event.logEvent(context)
    }
}
