/*
 * Applies analytics consent to Firebase at two levels: the SDK-wide collection flag, and a
 * FirebaseAnalyticsWrapper on CompositeAnalytics that is given a table of renamed app events. The
 * flag is switched first. The context's application must then be a ToolkitApplication before the
 * wrapper is added or removed. Other consent types return success without doing anything, and
 * thrown exceptions are logged and returned as failures.
 */
package app.calmelia.consent

import analytics.CompositeAnalytics
import analytics.FirebaseAnalyticsWrapper
import android.app.Application
import android.content.Context
import app.util2.AppLog
import com.melvevex.toolkit.ToolkitApplication
import com.google.firebase.analytics.FirebaseAnalytics
import consent.ConsentHandler
import consent.ConsentType
import java.util.HashMap

class FirebaseAnalyticsConsentHandler(
    private val context: Context,
    private val consentManager: CompositeAnalytics?
) : ConsentHandler {
    override val consentType: ConsentType
        get() = ConsentType.ANALYTICS
    override val name: String
        get() = "FirebaseAnalytics"

    private fun enableTracking(application: Application) {
        // Pairs each app event name with a Firebase event name, for example "E:Signup Success"
        // with "sign_up".
        val eventMappings = HashMap<String, String>().apply {
            put("E:Login Succeeded", "login")
            put("E:Signup Success", "sign_up")
            put("E:App Entered", "app_open")
        }
        consentManager?.addWrapper(FirebaseAnalyticsWrapper(application, eventMappings))
    }

    private fun disableTracking() {
        consentManager?.removeWrapper(FirebaseAnalyticsWrapper::class)
    }

    override suspend fun applyConsent(type: ConsentType, granted: Boolean): Result<Unit> {
        return try {
            if (type == ConsentType.ANALYTICS) {
                FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(granted)
                // When this check fails, the collection flag above has already changed, and this
                // early failure is returned without passing through the error log in the catch.
                val application = context.applicationContext as? ToolkitApplication
                    ?: return Result.failure(IllegalStateException("Context is not a ToolkitApplication"))

                if (granted) {
                    enableTracking(application)
                } else {
                    disableTracking()
                }
            }
            Result.success(Unit)
        } catch (e: Exception) {
            AppLog.logErrorWithException(
                e,
                "FirebaseAnalyticsConsentHandler: Error applying consent"
            )
            Result.failure(e)
        }
    }
}
