/*
 * Reads the plans-and-features document from a remote config entry and parses it with Moshi. The
 * adapter it uses adds the custom localized-text and feature-value adapters. Any absence, parse
 * error or read error becomes the same failure message, while the underlying exception is only
 * logged.
 */
package app.di5

import app.config.CompositeConfigSource
import app.config.getMap
import app.util2.AppLog
import com.melvevex.toolkit.account.plans.models.FeatureValueJsonAdapter
import com.melvevex.toolkit.account.plans.models.LocalizedTextJsonAdapter
import com.melvevex.toolkit.account.plans.models.PlansFeaturesDocument
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import org.json.JSONObject

internal class PlansAndFeaturesDataSource(
    private val remoteParameters: CompositeConfigSource,
    private val moshi: Moshi
) : NamedLookup {

    // Lazily built adapter that registers the custom LocalizedText and FeatureValue adapters
    private val adapter: JsonAdapter<PlansFeaturesDocument> by lazy {
        moshi.newBuilder()
            .add(LocalizedTextJsonAdapter())
            .add(FeatureValueJsonAdapter())
            .build()
            .adapter(PlansFeaturesDocument::class.java)
    }

    override suspend fun lookup(key: String): Result<PlansFeaturesDocument> {
        return try {
            // A null here means the key is missing, which falls through to the generic failure
            // below.
            val jsonString = remoteParameters.getMap(key)
            if (jsonString != null) {
                try {
                    // Parsing into JSONObject first rejects text that is not a JSON object before
                    // Moshi sees it. Moshi then reads the re-serialized string.
                    val rootObject = JSONObject(jsonString)
                    val document = adapter.fromJson(rootObject.toString())
                    return if (document != null) {
                        Result.success(document)
                    } else {
                        Result.failure(Exception("Failed to load or parse plans and features data"))
                    }
                } catch (e: Exception) {
                    // After logging, control leaves the inner try and reaches the shared failure
                    // return below.
                    AppLog.logErrorWithException(e, "Failed to parse plans and features data")
                }
            }
            Result.failure(Exception("Failed to load or parse plans and features data"))
        } catch (e: Exception) {
            // This catches errors thrown while reading the config itself, as opposed to parsing
            // it.
            AppLog.logErrorWithException(e, "Failed to load plans and features remote data")
            Result.failure(Exception("Failed to load or parse plans and features data"))
        }
    }
}
