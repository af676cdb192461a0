package social2

import com.melvevex.appgateway.social.account.AccountInfo
import com.melvevex.appgateway.social.profiles.CreateProfile
import com.melvevex.appgateway.social.profiles.Profile
import com.melvevex.social.managers.SocialNetworkProfile
import com.melvevex.social.model.ManagedSocialProfile
import app.social.mapping.SocialMappers

internal fun ManagedSocialProfile.toProfile(): Profile {
  // accountInfo takes the enum name of network, while the network field takes its key. 
  return Profile(
    profileId = this.profileId,
    accountId = this.accountId,
    network = SocialMappers.networkToKey(this.network),
    networkProfileId = this.networkProfileId,
    networkUserId = this.networkUserId,
    name = this.name,
    imageUrl = this.imageUrl,
    connected = this.connected,
    url = this.url,
    accessible = this.accessible,
    accountInfo = AccountInfo(
      network = this.network.name,
      username = this.accountUserName
    )
  )
}

/** The request that adds a network page or profile to the account's managed profiles. */
internal fun SocialNetworkProfile.toCreateProfile(): CreateProfile = CreateProfile(
  network = SocialMappers.networkToKey(this.networkType),
  networkProfileId = this.id,
  networkUserId = this.userId
)
