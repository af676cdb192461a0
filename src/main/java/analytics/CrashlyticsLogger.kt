/*
 * Sends the user identity, exceptions and messages to FirebaseCrashlytics, but only while enabled
 * is false; after setEnabled(true) every call does nothing.
 */
package analytics

import app.util2.sha256
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Objects

class CrashlyticsLogger(private val crashlytics: FirebaseCrashlytics) : ErrorLogger {
    private var enabled = false

    override fun logInfo(identity: String) {
        if (!isEnabled()) {
            // The identity goes through sha256() before it is set as the Crashlytics user id.
            val userId = identity.sha256()
            crashlytics.setUserId(userId)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun logError(t: Throwable) {
        Objects.toString(t)
        if (!isEnabled()) {
            crashlytics.recordException(t)
        }
    }

    override fun logWarning(message: String) {
        if (!isEnabled()) {
            crashlytics.log(message)
        }
    }

    fun isEnabled() = enabled
}
