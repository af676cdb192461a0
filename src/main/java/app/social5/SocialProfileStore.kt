/*
 * Keeps social profile data in a Preferences DataStore as Moshi JSON strings: one key for the
 * managed profile list, one for the managed account list, and one key per network and account id.
 * Each writer encodes its list, or removes the key when given null. Each reader decodes its key
 * once and returns null when the key is absent or does not parse. updateManagedProfile uses the
 * managed-profile reader and writer under a mutex.
 */
package app.social5

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.melvevex.social.managers.SocialNetworkProfile
import com.melvevex.social.model.ManagedSocialAccount
import com.melvevex.social.model.ManagedSocialProfile
import com.melvevex.toolkit.model.SocialNetwork
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import app.util2.AppLog

class SocialProfileStore(
    private val dataStore: DataStore<Preferences>,
    moshi: Moshi
) : ManagedProfileService {

    /**
     * Only updateManagedProfile takes this lock, so two of its read-modify-write cycles on this
     * instance cannot interleave; the plain readers and writers do not take it.
     */
    private val mutex = Mutex()
    private val networkProfilesAdapter: JsonAdapter<List<SocialNetworkProfile>> = 
        moshi.adapter(Types.newParameterizedType(List::class.java, SocialNetworkProfile::class.java))
    
    private val managedProfilesKey = stringPreferencesKey("social_managed_profiles")
    private val managedProfilesAdapter: JsonAdapter<List<ManagedSocialProfile>> = 
        moshi.adapter(Types.newParameterizedType(List::class.java, ManagedSocialProfile::class.java))
    
    private val managedAccountsKey = stringPreferencesKey("social_managed_accounts")
    private val managedAccountsAdapter: JsonAdapter<List<ManagedSocialAccount>> = 
        moshi.adapter(Types.newParameterizedType(List::class.java, ManagedSocialAccount::class.java))

    /**
     * Writes to the managed accounts key, the key refreshProfiles reads; null removes the key
     * instead of storing an empty array.
     */
    override suspend fun createProfiles(profiles: List<ManagedSocialAccount>?) {
        dataStore.edit { prefs ->
            if (profiles == null) {
                prefs.remove(managedAccountsKey)
            } else {
                prefs[managedAccountsKey] = managedAccountsAdapter.toJson(profiles)
            }
        }
    }

    override suspend fun listProfiles(): List<ManagedSocialProfile>? {
        // first() reads one snapshot of the current preferences rather than collecting the flow.
        val json = dataStore.data.map { prefs -> prefs[managedProfilesKey] }.first()
        return json?.let {
            try {
                managedProfilesAdapter.fromJson(it)
            } catch (e: Exception) {
                AppLog.logErrorWithException(e, "Error parsing managed social profiles")
                null
            }
        }
    }

    override suspend fun connectNetwork(network: SocialNetwork, accountId: String, profiles: List<SocialNetworkProfile>?) {
        // Both parts are lowercased, so account ids "AbC" and "abc" on one network share a key;
        // getNetworkProfiles builds the key the same way.
        val key = stringPreferencesKey("social_network_profiles_${network.name.lowercase()}_${accountId.lowercase()}")
        dataStore.edit { prefs ->
            if (profiles == null) prefs.remove(key) else prefs[key] = networkProfilesAdapter.toJson(profiles)
        }
    }

    override suspend fun getNetworkProfiles(network: SocialNetwork, accountId: String): List<SocialNetworkProfile>? {
        val key = stringPreferencesKey("social_network_profiles_${network.name.lowercase()}_${accountId.lowercase()}")
        val json = dataStore.data.map { prefs -> prefs[key] }.first()
        return json?.let {
            try {
                networkProfilesAdapter.fromJson(it)
            } catch (e: Exception) {
                AppLog.logErrorWithException(e, "Error parsing network profiles")
                null
            }
        }
    }

    /**
     * Replaces the whole managed profile list that listProfiles reads; updateManagedProfile uses
     * this as its write step.
     */
    override suspend fun deleteProfiles(profiles: List<ManagedSocialProfile>?) {
        dataStore.edit { prefs ->
            if (profiles == null) {
                prefs.remove(managedProfilesKey)
            } else {
                prefs[managedProfilesKey] = managedProfilesAdapter.toJson(profiles)
            }
        }
    }

    override suspend fun refreshProfiles(): List<ManagedSocialAccount>? {
        val json = dataStore.data.map { prefs -> prefs[managedAccountsKey] }.first()
        return json?.let {
            try {
                managedAccountsAdapter.fromJson(it)
            } catch (e: Exception) {
                AppLog.logErrorWithException(e, "Error parsing managed social accounts")
                null
            }
        }
    }

    override suspend fun updateManagedProfile(profile: ManagedSocialProfile, removeMatching: Boolean) {
        mutex.lock(null)
        try {
            // Missing or unparsable data starts from an empty list, which the write below then
            // replaces.
            val current = listProfiles()?.toMutableList() ?: mutableListOf()
            if (!removeMatching) {
                // Only the first entry with a matching profileId is replaced; if profileId 7 were
                // stored twice, the second copy would stay.
                val index = current.indexOfFirst { it.profileId == profile.profileId }
                if (index != -1) {
                    current[index] = profile
                } else {
                    current.add(profile)
                }
            } else {
                // Drops every matching entry; an emptied list is stored as an empty array, and the
                // key is kept.
                current.removeAll { it.profileId == profile.profileId }
            }
            deleteProfiles(current)
        } finally {
            // Released in finally so a failed read or write does not leave later callers suspended
            // in lock.
            mutex.unlock(null)
        }
    }
}
