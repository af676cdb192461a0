/*
 * Builds a RecaptchaTokenClient from the application and logger with a fixed site key; no SDK
 * client is fetched until a token is requested.
 */
package app.recaptcha

import analytics.CompositeLogger
import android.app.Application

object RecaptchaFactory {

    fun create(
        application: Application,
        crashReporting: CompositeLogger
    ): RecaptchaTokenClient {
        val siteKey = "YOUR_RECAPTCHA_SITE_KEY"
        return RecaptchaTokenClient(
            application = application,
            siteKey = siteKey,
            crashReporting = crashReporting
        )
    }
}
