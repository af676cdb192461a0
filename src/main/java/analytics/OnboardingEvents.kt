package analytics

import io.branch.referral.util.BRANCH_STANDARD_EVENT
import tracking.AnalyticsEvent

/**
 * The onboarding events `TrackingEventsWrapper` sends to Branch, keyed by the app event that sends
 * them. Written: the first commit lacks it.
 */
object OnboardingEvents {
    fun getEventsByName(): Map<String, List<AnalyticsEvent>> = mapOf(
        "E:Signup Success" to listOf(AnalyticsEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION.getName())),
        "E:Login Succeeded" to listOf(AnalyticsEvent(BRANCH_STANDARD_EVENT.LOGIN.getName())),
    )

    /** The account's soid, when known, goes with the event. */
    fun withSoid(event: AnalyticsEvent, soid: String?) {
        if (soid != null) {
            event.customData["soid"] = soid
        }
    }

    fun withTimestamp(event: AnalyticsEvent) {
        event.customData["timestamp"] = System.currentTimeMillis().toString()
    }
}
