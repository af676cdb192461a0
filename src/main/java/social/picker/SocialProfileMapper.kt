/*
 * Copies every field of a ManagedSocialProfile one to one into an EditorSocialProfile, the profile
 * model that the picker wraps for each row.
 */
package social.picker

import com.melvevex.social.model.ManagedSocialProfile
import app.social.mapping.EditorSocialProfile

fun ManagedSocialProfile.toChannelModel() =
    EditorSocialProfile(
        profileId = profileId,
        accountId = accountId,
        network = network,
        networkProfileId = networkProfileId,
        networkUserId = networkUserId,
        name = name,
        imageUrl = imageUrl,
        connected = connected,
        url = url,
        accessible = accessible,
        accountUserName = accountUserName,
    )
