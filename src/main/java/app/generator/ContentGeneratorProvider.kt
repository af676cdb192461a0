/*
 * Builds what the content generator needs: a service from a factory, a parsed config and a
 * user-access flag. The config is read as a map from remote parameters, turned into a JSON string
 * and decoded with Moshi. It falls back to ContentGeneratorConfig.default when the key is missing,
 * when decoding yields null, or when anything throws.
 */
package app.generator

import app.config.CompositeConfigSource
import app.config.getMap
import app.text.PermissionChecker
import app.util2.AppLog
import com.squareup.moshi.Moshi
import com.melvevex.content.generator.model.ContentGeneratorConfig
import org.json.JSONObject

class ContentGeneratorProvider {
    fun createService(factory: Presenter.Factory) = factory.create()

    fun parseContentGeneratorConfig(remoteParameters: CompositeConfigSource): ContentGeneratorConfig {
        return try {
            // Try to get the config from remote parameters
            remoteParameters.getMap("content_generator_config")?.let { json ->
                val jsonString = JSONObject(json).toString()
                // A new Moshi adapter is built on each call. The early return hands back a decoded
                // config, and a null decode falls through to the default.
                Moshi.Builder().build().adapter(ContentGeneratorConfig::class.java)
                    .fromJson(jsonString)?.let { return it }
            }
            // Return default if config is missing or parsed to null
            ContentGeneratorConfig.default
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "❌ ❌ ❌ Failed to parse 'content_generator_config'")
            ContentGeneratorConfig.default
        }
    }

    fun createUserAccess(validator: PermissionChecker) =
        UserAccess(validator)
}
