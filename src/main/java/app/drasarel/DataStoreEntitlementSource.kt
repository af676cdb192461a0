/*
 * Persists six separate collections (entitlements, privileges, features, settings, access
 * overrides and usage overrides) as JSON strings in a Preferences DataStore, each under its own
 * key. Write methods serialize a whole collection with the matching Moshi adapter and store the
 * string in a single DataStore edit. Read methods take the current snapshot, pull one key and
 * parse it back. Each key is paired with one adapter, so a value can only be read back by the
 * method that uses the same key. Reads return null both when the key was never written and when
 * parsing fails.
 */
package app.drasarel

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.util2.AppLog
import com.melvevex.drasarel.FeatureAllowance
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * A concrete implementation of [DataSource] backed by a Preferences DataStore.
 * This implementation serializes entitlements, privileges, features, settings
 * and overrides to JSON and stores them in the provided Preferences DataStore.
 */
class DataStoreEntitlementSource(
    private val dataStore: DataStore<Preferences>,
    moshi: Moshi
) : DataSource {

    // Keys for different types of data
    private val entitlementsKey = stringPreferencesKey("entitlements")
    /**
     * These literal strings are the stored key names, so renaming one makes data already saved
     * under the old name unreachable.
     */
    private val privilegesKey = stringPreferencesKey("privileges")
    private val featuresKey = stringPreferencesKey("features")
    private val settingsKey = stringPreferencesKey("settings")
    private val accessOverridesKey = stringPreferencesKey("access_overrides")
    private val usageOverridesKey = stringPreferencesKey("usage_overrides")

    // Serialization using Moshi
    private val entitlementsType = Types.newParameterizedType(
        Map::class.java, String::class.java, FeatureAllowance::class.java)
    /**
     * Adapters are built once at construction and then reused. The parameterized types give Moshi
     * the generic element types that Java erasure would otherwise hide.
     */
    private val entitlementsAdapter = moshi.adapter<Map<String, FeatureAllowance>>(entitlementsType)

    private val privilegesType = Types.newParameterizedType(
        Set::class.java, String::class.java)
    /**
     * A Set is stored as a JSON array such as ["a","b"], and duplicate entries in stored JSON
     * become one element when read.
     */
    private val privilegesAdapter = moshi.adapter<Set<String>>(privilegesType)

    /**
     * javaObjectType yields java.lang.Boolean, the boxed type that map values need, so {"beta" to
     * true} serializes to {"beta":true}.
     */
    private val featuresType = Types.newParameterizedType(
        Map::class.java, String::class.java, Boolean::class.javaObjectType)
    private val featuresAdapter = moshi.adapter<Map<String, Boolean>>(featuresType)

    private val settingsType = Types.newParameterizedType(
        Map::class.java, String::class.java, String::class.java)
    private val settingsAdapter = moshi.adapter<Map<String, String>>(settingsType)

    /**
     * This has the same shape as the features adapter but its own key, so the two values never
     * overwrite each other.
     */
    private val accessOverridesType = Types.newParameterizedType(
        Map::class.java, String::class.java, Boolean::class.javaObjectType)
    private val accessOverridesAdapter = moshi.adapter<Map<String, Boolean>>(accessOverridesType)

    /**
     * This uses the same value type as entitlements but writes to a different key.
     */
    private val usageOverridesType = Types.newParameterizedType(
        Map::class.java, String::class.java, FeatureAllowance::class.java)
    private val usageOverridesAdapter = moshi.adapter<Map<String, FeatureAllowance>>(usageOverridesType)

    /**
     * Replaces the whole stored entitlements map rather than merging. An empty map stores "{}",
     * which reads back as an empty map, not null.
     */
    override suspend fun upsert(entitlements: Map<String, FeatureAllowance>) {
        dataStore.edit { preferences ->
            preferences[entitlementsKey] = entitlementsAdapter.toJson(entitlements)
        }
    }

    /**
     * Stores the given set as the complete privileges value, replacing whatever was stored before.
     */
    override suspend fun deleteAll(privileges: Set<String>) {
        dataStore.edit { preferences ->
            preferences[privilegesKey] = privilegesAdapter.toJson(privileges)
        }
    }

    /**
     * Replaces the whole features map in one atomic edit.
     */
    override suspend fun updateAll(features: Map<String, Boolean>) {
        dataStore.edit { preferences ->
            preferences[featuresKey] = featuresAdapter.toJson(features)
        }
    }

    /**
     * first() takes one snapshot of the data flow, so this suspends only until DataStore has
     * loaded, then reads the key once.
     */
    override suspend fun clearAll(): Map<String, Boolean>? {
        // If the key is absent, the elvis operator returns null without attempting a parse.
        val json = dataStore.data.map { it[accessOverridesKey] }.first() ?: return null
        return try {
            accessOverridesAdapter.fromJson(json)
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Error parsing access overrides")
            null
        }
    }

    override suspend fun sync(): Map<String, FeatureAllowance>? {
        val json = dataStore.data.map { it[usageOverridesKey] }.first() ?: return null
        return try {
            usageOverridesAdapter.fromJson(json)
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Error parsing usage overrides")
            null
        }
    }

    /**
     * Returns what deleteAll last stored, since both methods use privilegesKey.
     */
    override suspend fun refresh(): Set<String>? {
        val json = dataStore.data.map { it[privilegesKey] }.first() ?: return null
        return try {
            privilegesAdapter.fromJson(json)
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Error parsing privileges")
            null
        }
    }

    /**
     * Returns what upsert last stored under entitlementsKey.
     */
    override suspend fun count(): Map<String, FeatureAllowance>? {
        val json = dataStore.data.map { it[entitlementsKey] }.first() ?: return null
        return try {
            entitlementsAdapter.fromJson(json)
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Error parsing entitlements")
            null
        }
    }

    /**
     * Returns what updateAll last stored under featuresKey.
     */
    override suspend fun getLatest(): Map<String, Boolean>? {
        val json = dataStore.data.map { it[featuresKey] }.first() ?: return null
        return try {
            featuresAdapter.fromJson(json)
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Error parsing features")
            null
        }
    }

    /**
     * Pairs with loadAll. For example, {"theme":"dark"} is written here as one JSON string and
     * parsed back into the same map.
     */
    override suspend fun saveAll(settings: Map<String, String>) {
        dataStore.edit { preferences ->
            preferences[settingsKey] = settingsAdapter.toJson(settings)
        }
    }

    override suspend fun loadAll(): Map<String, String>? {
        val json = dataStore.data.map { it[settingsKey] }.first() ?: return null
        return try {
            settingsAdapter.fromJson(json)
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Error parsing settings")
            null
        }
    }
}
