/*
 * Brings one network profile's wanted connection flag into line with the stored managed profiles.
 * A known key causes at most one update, and an unknown key that should be connected causes a
 * create. Each success increments one of two shared IntRef holders, so a caller can run one
 * instance per map entry and read the totals afterwards.
 */
package app.social4

import app.social.mapping.SocialMappers
import com.melvevex.appgateway.social.profiles.CreateProfile
import com.melvevex.social.managers.SocialNetworkProfile
import com.melvevex.social.model.ManagedSocialProfile
import kotlin.jvm.internal.Ref

class ProfileSyncCoroutine(
    private val entry: Map.Entry<String, Boolean>,
    private val existingKeys: List<String>,
    private val managedProfiles: List<ManagedSocialProfile>,
    private val networkProfiles: List<SocialNetworkProfile>,
    private val viewModel: SocialAccountsViewModel,
    private val connectedCounter: Ref.IntRef,
    private val disconnectedCounter: Ref.IntRef
) {
    suspend operator fun invoke() {
        // A known key never leads to a create: if no stored profile has a different flag, the
        // method returns without doing anything.
        if (entry.key in existingKeys) {
            val statusChange = managedProfiles.firstOrNull {
                it.networkProfileId == entry.key && it.connected != entry.value
            } ?: return
            val updated = statusChange.copy(connected = entry.value)
            if (viewModel.updateProfile(updated)) {
                // Only successful updates are counted; for example, an entry "id" to false that
                // disconnects a stored connected profile increments disconnectedCounter.
                if (entry.value) connectedCounter.element++
                else disconnectedCounter.element++
            }
            return
        }
        // Unknown keys whose flag is false are ignored, since there is nothing to disconnect.
        if (!entry.value) return

        val networkProfile = networkProfiles.find {
            it.id == entry.key
        } ?: return
        val created = viewModel.createProfile(
            CreateProfile(
                SocialMappers.networkName(networkProfile.networkType),
                networkProfile.id,
                networkProfile.name,
                null
            )
        )
        if (created) connectedCounter.element++
    }
}
