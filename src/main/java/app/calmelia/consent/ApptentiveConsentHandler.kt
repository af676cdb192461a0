/*
 * Turns analytics consent into adding or removing an Apptentive tracking wrapper on the shared
 * CompositeAnalytics. applyConsent acts only on ANALYTICS, and any other type returns success
 * without doing anything. A null consentManager makes both paths no-ops. Any exception is logged
 * and returned as a failure rather than thrown.
 */
package app.calmelia.consent

import analytics.ApptentiveWrapper
import analytics.CompositeAnalytics
import app.util2.AppLog
import com.melvevex.toolkit.ToolkitApplication
import consent.ConsentHandler
import consent.ConsentType

class ApptentiveConsentHandler(
    private val toolkitApplication: ToolkitApplication,
    private val consentManager: CompositeAnalytics?
) : ConsentHandler {
    override val consentType: ConsentType
        get() = ConsentType.ANALYTICS
    override val name: String
        get() = "Apptentive"

    private fun activate() {
        // Each grant builds a new wrapper through the application's component, while removal below
        // matches by class rather than by instance.
        consentManager?.addWrapper(toolkitApplication.provideComponent().createApptentiveWrapper())
    }

    private fun deactivate() {
        consentManager?.removeWrapper(ApptentiveWrapper::class)
    }

    override suspend fun applyConsent(type: ConsentType, granted: Boolean): Result<Unit> {
        return try {
            if (type == ConsentType.ANALYTICS) {
                if (granted) {
                    activate()
                } else {
                    deactivate()
                }
            }
            Result.success(Unit)
        } catch (e: Exception) {
            AppLog.logErrorWithException(
                e,
                "ApptentiveConsentHandler: Error applying consent"
            )
            Result.failure(e)
        }
    }
}
