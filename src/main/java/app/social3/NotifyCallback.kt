package app.social3

import com.melvevex.social.model.ManagedSocialProfile
import com.melvevex.toolkit.model.SocialNetwork

/**
 * Fetches the account's social profiles, from the cache unless [forceRefresh]; a null network means
 * every network.
 */
interface NotifyCallback {
    suspend fun notify(
        network: SocialNetwork?,
        accessibleOnly: Boolean = false,
        forceRefresh: Boolean = false,
    ): Result<List<ManagedSocialProfile>>
}
