/*
 * Serializable arguments for editing a social campaign, all three nullable; the SerialName keeps
 * the serialized type name fixed regardless of this class's package.
 */
package app.social.navigation

import com.melvevex.toolkit.model.SocialNetwork
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.melvevex.social.navigation.EditSocialCampaign")
data class EditSocialCampaign(
    val socialNetwork: SocialNetwork?,
    val campaignId: String?,
    val copyCampaignId: String?
)
