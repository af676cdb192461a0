/*
 * Serves the upgrade call-to-action URLs and localized button labels from one remote JSON config.
 * Both fetch paths first call loadConfig, which parses the "plans_cta_config" entry once and keeps
 * it in cachedConfig. URLs come from its "urls" object, and labels come from "button_texts", keyed
 * by action and then by language. Missing sections become failed Results rather than exceptions.
 */
package app.di5

import account.plans.UpgradeAction
import app.config.CompositeConfigSource
import app.config.getMap
import app.util2.AppLog
import org.json.JSONObject

internal class PlanAndFeatureCtaConfig(
    private val remoteParameters: CompositeConfigSource
) : RemoteSource {

    /**
     * Stays null while the entry is absent or fails to parse, so each later call retries the load.
     * Once set, it is kept for the life of the instance.
     */
    private var cachedConfig: JSONObject? = null

    private fun loadConfig() {
        if (cachedConfig != null) return

        try {
            // Parse errors are logged and swallowed here; callers see them only as the null cache.
            cachedConfig = remoteParameters.getMap("plans_cta_config")?.let { JSONObject(it) }
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to load plans and features data")
        }
    }

    private fun UpgradeAction.key(): String = when (this) {
        UpgradeAction.UpgradeNow -> "upgrade_now"
        UpgradeAction.ContactUs -> "contact_us"
        UpgradeAction.LearnMore -> "learn_more"
    }

    override suspend fun fetch(type: String): Result<String> {
        loadConfig()
        return cachedConfig?.let {
            val urls = it.optJSONObject("urls")
            if (urls != null) {
                // This falls back to "default" when the requested type is absent, so "enterprise"
                // with no entry returns urls["default"]. If both keys are missing, optString
                // yields an empty string that is still returned as success.
                Result.success(urls.optString(type, urls.optString("default")))
            } else {
                Result.failure(Exception("Failed to read url"))
            }
        } ?: Result.failure(Exception("Failed to read url"))

    }

    override fun fetchWith(
        action: UpgradeAction,
        languageCode: String
    ): Result<String> {

        loadConfig()
        return cachedConfig?.let {
            val buttonTexts  = it.optJSONObject("button_texts")
            if (buttonTexts != null) {
                val labels = buttonTexts.optJSONObject(action.key())
                if (labels != null) {
                    // An unknown language falls back to the "en" label. If "en" is also absent,
                    // the result is a successful empty string.
                    if (labels.has(languageCode)) {
                        Result.success(labels.optString(languageCode))
                    } else {
                        Result.success(labels.optString("en"))
                    }
                } else {
                    Result.failure(Exception("Failed to read label"))
                }
            } else {
                Result.failure(Exception("Failed to read config data"))
            }
        } ?: Result.failure(Exception("Failed to read config data"))
    }
}
