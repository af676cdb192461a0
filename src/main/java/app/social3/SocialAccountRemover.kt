package app.social3

import app.social5.ManagedProfileService
import com.melvevex.toolkit.model.SocialNetwork
import social.SocialApi

/**
 * Use case for removing a connected social account.
 * Calls the API to disconnect the account and updates the local cache.
 * Also removes the matching cached profiles and updates the connection status.
 */
class SocialAccountRemover(
    private val socialReachService: SocialApi,
    private val socialCacheStore: ManagedProfileService
) : UpdateNameCallback {
    
    override suspend fun updateName(
        accountId: String,
        networkName: String
    ): Result<Boolean> {
        // Call API to delete connection
        val response = socialReachService.deleteConnection(networkName, accountId)
        
        return if (response.isSuccessful()) {
            // Remove from cached accounts
            val cached = socialCacheStore.refreshProfiles()
            // With no cached list, no cached data changes and no status is updated, yet the
            // disconnect still reports success.
            if (cached != null) {
                val updated = cached.toMutableList().apply {
                    // Removes every cached entry with this networkUserId, so duplicates all go.
                    removeAll { it.networkUserId == accountId }
                }
                
                socialCacheStore.createProfiles(updated)

                // Remove account from connected profile info
                socialCacheStore.listProfiles()?.let { profiles ->
                    val updatedProfiles = profiles.toMutableList().apply {
                        removeAll { it.networkUserId == accountId }
                    }

                    socialCacheStore.deleteProfiles(updatedProfiles)
                }

                // Removed accounts, taken from the list as it was before removal
                val removedAccounts = cached.filter { it.networkUserId == accountId }

                // Update connection status
                for (account in removedAccounts) {
                    // Status is cleared only for accounts found in the cached list. A null network
                    // falls back to UNKNOWN and a null id to an empty string.
                    socialCacheStore.connectNetwork(
                        account.socialNetwork ?: SocialNetwork.UNKNOWN,
                        account.networkUserId ?: "",
                        null
                    )
                }
            }

            Result.success(true)
        } else {
            // On API failure the cache is left untouched.
            Result.failure(Exception("Failed to disconnect social account"))
        }
    }
}
