package app.calmelia.consent

import app.util2.AppLog
import com.google.firebase.perf.FirebasePerformance
import consent.ConsentHandler
import consent.ConsentType

/**
 * Turns Firebase Performance's collection on or off with analytics consent. The app module builds
 * it as its Firebase Performance handler (`AppModule.provideFirebasePerformanceHandler`). Written
 * from its callers: the first commit lacks it.
 */
class CalmeliaConsentProvider : ConsentHandler {
    override val consentType: ConsentType
        get() = ConsentType.ANALYTICS
    override val name: String
        get() = "FirebasePerformance"

    override suspend fun applyConsent(type: ConsentType, granted: Boolean): Result<Unit> {
        return try {
            if (type == consentType) {
                FirebasePerformance.getInstance().isPerformanceCollectionEnabled = granted
            }
            Result.success(Unit)
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "CalmeliaConsentProvider: Error applying consent")
            Result.failure(e)
        }
    }
}
