package analytics

/**
 * Applies the user's consent choice to the analytics trackers: they record only with consent to
 * analytics. The functional purpose concerns no tracker here (ConsentManager applies it).
 */
@Suppress("UNUSED_PARAMETER")
fun applyTrackingConsent(analytics: CompositeAnalytics, analyticsConsent: Boolean, functionalConsent: Boolean) {
    analytics.setOptOut(!analyticsConsent)
}
