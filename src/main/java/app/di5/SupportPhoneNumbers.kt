/*
 * Chooses the trial support phone number for a country from the "support_phone_numbers" remote
 * JSON entry. It always returns success, with null when the entry is missing.
 */
package app.di5

import app.config.CompositeConfigSource
import app.config.getMap
import org.json.JSONObject

internal class SupportPhoneNumbers(
    private val remoteParameters: CompositeConfigSource
) : NamedProducer {
    override suspend fun produce(countryCode: String?): Result<String?> {
        val trialPhoneNumber = remoteParameters.getMap("support_phone_numbers")?.let {
            // Matching ignores case, so "CA" maps to "trial_us_ca". A null or unlisted code, for
            // example "fr", falls to "trial_world", and a missing field gives an empty string.
            when (countryCode?.lowercase()) {
                "us", "ca" -> JSONObject(it).optString("trial_us_ca")
                "uk", "gb" -> JSONObject(it).optString("trial_gb")
                else -> JSONObject(it).optString("trial_world")
            }
        }
        return Result.success(trialPhoneNumber)
    }
}
