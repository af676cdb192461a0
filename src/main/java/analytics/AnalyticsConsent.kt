/*
 * Reports a privacy consent change as the "E:Privacy Consent Changed" event, with the keys
 * "analytics" and "functional" holding the two flags.
 */
package analytics

fun CompositeAnalytics.trackPrivacyConsentChanged(analyticsConsent: Boolean, functionalConsent: Boolean) {
    setUserProperties(
        eventName = "E:Privacy Consent Changed", mapOf(
            "Analytics".lowercase() to analyticsConsent,
            "Functional".lowercase() to functionalConsent
        )
    )
}
