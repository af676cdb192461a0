/*
 * Adds or removes a CalmeliaAnalyticsWrapper on CompositeAnalytics according to analytics consent
 * and reports the outcome as a Result. Unlike the other handlers, it compares the incoming type
 * with its own consentType property. Changing that property therefore also changes which consent
 * it reacts to. Exceptions are logged and turned into a failure.
 */
package app.calmelia.consent

import analytics.CompositeAnalytics
import analytics.CalmeliaAnalyticsWrapper
import app.util2.AppLog
import consent.ConsentHandler
import consent.ConsentType

class CalmeliaAnalyticsConsentHandler(
    private val consentManager: CompositeAnalytics?
) : ConsentHandler {
    override val consentType: ConsentType
        get() = ConsentType.ANALYTICS
    override val name: String
        get() = "CalmeliaAnalytics"

    /**
     * Same contract as the other handlers: only analytics consent adds or removes the Calmelia
     * wrapper, and a null consentManager skips both but still succeeds.
     */
    override suspend fun applyConsent(type: ConsentType, granted: Boolean): Result<Unit> {
        return try {
            if (type == consentType) {
                consentManager?.apply {
                    if (granted) {
                        // A new wrapper instance is built for each grant, and removal is matched
                        // by class, so it never needs that instance.
                        addWrapper(CalmeliaAnalyticsWrapper())
                    } else {
                        removeWrapper(CalmeliaAnalyticsWrapper::class)
                    }
                }
            }
            Result.success(Unit)
        } catch (e: Exception) {
            AppLog.logErrorWithException(
                e,
                "CalmeliaAnalyticsConsentHandler: Error applying consent"
            )
            Result.failure(e)
        }
    }
}
