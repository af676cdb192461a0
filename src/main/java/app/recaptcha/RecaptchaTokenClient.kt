/*
 * Wraps the reCAPTCHA SDK client so tokens can be requested for the app's two actions.
 * generateToken maps the action, gets the client through getOrInitClient, and executes it.
 * initializeClient fetches the SDK client under a mutex, so concurrent first callers share one
 * fetch. Failures are logged and rethrown to the caller.
 */
package app.recaptcha

import analytics.CompositeLogger
import android.app.Application
import app.util2.AppLog
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import java.util.Objects
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RecaptchaTokenClient (
    private val application: Application,
    val siteKey: String,
    private val crashReporting: CompositeLogger
) {

    private var recaptchaClient: RecaptchaClient? = null
    private var clientInitialized = false
    private val mutex = Mutex()

    /**
     * Reads the cached client without locking; only a null cache goes through the mutex, which
     * checks again before fetching.
     */
    private suspend fun getOrInitClient(): RecaptchaClient {
        return recaptchaClient ?: initializeClient()
    }

    suspend fun generateToken(action: TokenAction): String {
        val recaptchaAction = when (action) {
            TokenAction.SIGNUP -> RecaptchaAction.SIGNUP
            TokenAction.LOGIN -> RecaptchaAction.LOGIN
        }

        val client = getOrInitClient()

        try {
            Objects.toString(action)
            // execute returns a Result; getOrThrow turns a failed result into an exception, which
            // the catch below logs and rethrows.
            return client.execute(recaptchaAction).getOrThrow()
        } catch (e: Exception) {
            // Log with action information
            AppLog.error("Failed to generate reCAPTCHA token for action: $action", e)
            throw e
        }
    }

    suspend fun initializeClient(): RecaptchaClient {
        return mutex.withLock {
            try {
                // Checked again under the lock, so a caller that waited on the mutex reuses the
                // client the first caller fetched.
                if (!clientInitialized || recaptchaClient == null) {
                    recaptchaClient = Recaptcha.fetchClient(application, siteKey)
                    clientInitialized = true
                }
                recaptchaClient!!
            } catch (e: Exception) {
                AppLog.error("Failed to initialize reCAPTCHA client", e)
                crashReporting.logWarning("reCAPTCHA failed to initialize client during app startup: ${e.message}")
                // Rethrown so generateToken's caller sees the failure; the cache is not set, so
                // the next call tries the fetch again.
                throw e
            }
        }
    }
}
