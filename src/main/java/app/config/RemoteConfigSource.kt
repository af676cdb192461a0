/*
 * Exposes Firebase Remote Config values through the Preferences interface and returns null for
 * keys the active config lacks, so a composite caller can fall through to another source.
 * Construction sets the fetch interval and then starts a fetch-and-activate through clear. The
 * getters read whatever config is active at call time, and getValue decodes the stored string as
 * JSON with Moshi.
 */
package app.config

import app.util2.AppLog
import com.squareup.moshi.Moshi
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.RemoteConfigSettings
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class RemoteConfigSource(
    private val remoteConfig: FirebaseRemoteConfig,
    private val debugMode: Boolean = false,
    private val moshi: Moshi = Moshi.Builder().build()
) : Preferences {

    init {
        // The minimum fetch interval is 0 seconds in debug mode and otherwise one hour, that is
        // 3600 seconds.
        val configSettings = RemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(if (debugMode) 0 else 1.toDuration(DurationUnit.HOURS).inWholeSeconds)
            .build()

        remoteConfig.setConfigSettingsAsync(configSettings)
        // Starts a fetch right away. It runs asynchronously, so reads made just after construction
        // may still see the previously active values.
        clear()
    }

    private fun logAllValues(source: RemoteConfigSource, updated: Boolean) {
        if (source.debugMode) {
            source.remoteConfig.all.forEach { (key, value) ->
                val rawValue = value.asString()
            }
        }
    }

    override fun getValue(key: String): Any? {
        return if (remoteConfig.all.containsKey(key)) {
            val jsonValue = remoteConfig.getString(key)
            // Values are stored as JSON; try an object first, then an array
            try {
                // A JSON object such as {"a":1} decodes to a Map, while "[1,2]" throws here and
                // falls through to the array attempt.
                moshi.adapter(Map::class.java).fromJson(jsonValue)
            } catch (e: Exception) {
                try {
                    moshi.adapter(Array<Any>::class.java).fromJson(jsonValue)
                } catch (e: Exception) {
                    // Only the exception from the array attempt is logged, and the key then reads
                    // as null.
                    AppLog.logErrorWithException(
                        e,
                        "Failed to parse JSON for key: $key, value: $jsonValue"
                    )
                    null
                }
            }
        } else null
    }

    override fun getString(key: String): String? {
        return if (remoteConfig.all.containsKey(key)) remoteConfig.getString(key)
        else null
    }

    override fun getBoolean(key: String): Boolean? {
        return if (remoteConfig.all.containsKey(key)) remoteConfig.getBoolean(key)
        else null
    }

    /**
     * Manually pulls latest config from the server
     */
    override fun clear() {
        // Nothing is erased here. The call fetches from the server and activates the result. On
        // success the updated flag goes to logAllValues, and failures go to logFetchFailure.
        val updateTask = remoteConfig.fetchAndActivate()

        updateTask
            .addOnSuccessListener { updated -> logAllValues(this, updated) }
            .addOnFailureListener(::logFetchFailure)
    }

    private fun logFetchFailure(error: Exception) {
        AppLog.logErrorWithException(error, "Failed to get Firebase Remote Config values")
    }

}
