/*
 * Reads a JSON object of industry categories from remote config and decodes it into a
 * string-to-string map. It returns an empty map whenever the value is absent or cannot be parsed.
 */
package app.campaign2

import app.config.CompositeConfigSource
import app.config.getMap
import app.util2.AppLog
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.json.JSONObject

/**
 * Provides industry categories from remote parameters.
 */
class IndustryCategoriesProvider(private val remoteParameters: CompositeConfigSource) : MapSupplier {
    private companion object {
        private const val KEY_INDUSTRY_CATEGORIES = "industry_categories"
    }

    /**
     * Retrieves the industry categories.
     *
     * @return Map of industry categories
     */
    override operator fun invoke(): Map<String, String> {
        val jsonString = remoteParameters.getMap(KEY_INDUSTRY_CATEGORIES)

        return if (jsonString != null) {
            try {
                // A new Moshi instance and adapter are built on every call; nothing is cached.
                val moshi = Moshi.Builder().build()
                // Parsing through JSONObject first makes input that is not a JSON object throw
                // before Moshi runs. Moshi then reads its toString() output.
                val jsonObject = JSONObject(jsonString)
                val adapter = moshi.adapter<Map<String, String>>(
                    Types.newParameterizedType(
                        Map::class.java,
                        String::class.java,
                        String::class.java
                    )
                )
                adapter.fromJson(jsonObject.toString()) ?: emptyMap()
            } catch (e: Exception) {
                AppLog.logErrorWithException(e, "Error parsing industry categories")
                emptyMap<String, String>()
            }
        } else {
            emptyMap()
        }
    }
}
