/*
 * Declares suspending operations on managed social accounts and profiles: creating, deleting,
 * refreshing, updating and listing them. It also connects a network account with chosen profiles
 * and fetches a network account's profiles by network and account id. Several lists are nullable,
 * both as arguments and as results.
 */
package app.social5

import com.melvevex.social.managers.SocialNetworkProfile
import com.melvevex.social.model.ManagedSocialAccount
import com.melvevex.social.model.ManagedSocialProfile
import com.melvevex.toolkit.model.SocialNetwork

interface ManagedProfileService {
    suspend fun createProfiles(profiles: List<ManagedSocialAccount>?)

    suspend fun deleteProfiles(profiles: List<ManagedSocialProfile>?)

    suspend fun refreshProfiles(): List<ManagedSocialAccount>?

    /**
     * readOnly (removeMatching) defaults to false when omitted.
     */
    suspend fun updateManagedProfile(profile: ManagedSocialProfile, removeMatching: Boolean = false)

    suspend fun listProfiles(): List<ManagedSocialProfile>?

    suspend fun connectNetwork(network: SocialNetwork, accountId: String, profiles: List<SocialNetworkProfile>?)

    suspend fun getNetworkProfiles(network: SocialNetwork, accountId: String): List<SocialNetworkProfile>?
}
