/*
 * Gates Branch tracking behind analytics consent. A grant starts the Branch auto instance and adds
 * a TrackingEventsWrapper to CompositeAnalytics, and a refusal removes that wrapper by class.
 * Other consent types return success without doing anything, and exceptions are logged and
 * returned as a failure.
 */
package app.calmelia.consent

import analytics.CompositeAnalytics
import analytics.TrackingEventsWrapper
import android.app.Application
import app.util2.AppLog
import consent.ConsentHandler
import consent.ConsentType
import io.branch.referral.Branch

class BranchConsentHandler(
    private val application: Application,
    private val consentManager: CompositeAnalytics?
) : ConsentHandler {
    override val consentType: ConsentType
        get() = ConsentType.ANALYTICS
    override val name: String
        get() = "Branch"

    private fun enableBranch() {
        // This runs even when consentManager is null, so Branch is started even though no wrapper
        // gets added; a refusal does not undo this call.
        Branch.getAutoInstance(application)
        consentManager?.addWrapper(TrackingEventsWrapper(application))
    }

    private fun disableBranch() {
        consentManager?.removeWrapper(TrackingEventsWrapper::class)
    }

    override suspend fun applyConsent(type: ConsentType, granted: Boolean): Result<Unit> {
        return try {
            if (type == ConsentType.ANALYTICS) {
                if (granted) {
                    enableBranch()
                } else {
                    disableBranch()
                }
            }
            Result.success(Unit)
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "BranchConsentHandler: Error applying consent")
            Result.failure(e)
        }
    }
}
