/*
 * Turns a social post's details into the campaign channels shown for it. Each channel carries an
 * id, a name resource and a drawable resource. resolveNetworks first maps the post's named
 * networks through distinctNetworks. Only when that yields nothing does it fall back to the single
 * platform type, mapped through networksFor. In both mappers Instagram and its native variant
 * become one "instagram" channel.
 */
package app.openin

import app.campaign.CampaignChannel
import app.social.parseNetwork
import app.social.ui.NetworkResIds as DrawableIdTable
import app.social.ui.ResourceIdTable
import campaign.content.SocialPostDetails
import com.melvevex.toolkit.model.SocialNetwork
import social.Network

fun SocialPostDetails.resolveNetworks(): List<CampaignChannel> {
    // A null networks list becomes empty through orEmpty. A list whose names all fail to match
    // also yields an empty result, so both cases reach the platform-type fallback below.
    val fromMetrics = (networks as List<Network>?)?.distinctNetworks().orEmpty()
    if (fromMetrics.isNotEmpty()) return fromMetrics

    // No known network names: fall back to the post's platform type.
    val platformType = this.platformType ?: return emptyList()
    val network = platformType.parseNetwork()
    return network.networksFor()
}

/**
 * Returns exactly one channel. Facebook, LinkedIn and both Instagram kinds map to their own
 * entries. Every other value gets a single "unknown" channel with the default name and drawable,
 * so the result is never empty.
 */
fun SocialNetwork.networksFor(): List<CampaignChannel> = when (this) {
    SocialNetwork.FACEBOOK -> listOf(
        CampaignChannel(
            "facebook",
            ResourceIdTable.facebookName,
            DrawableIdTable.facebook,
        )
    )
    SocialNetwork.INSTAGRAM, SocialNetwork.INSTAGRAM_NATIVE -> listOf(
        CampaignChannel(
            "instagram",
            ResourceIdTable.instagramName,
            DrawableIdTable.instagram,
        )
    )
    SocialNetwork.LINKEDIN -> listOf(
        CampaignChannel(
            "linkedin",
            ResourceIdTable.linkedinName,
            DrawableIdTable.linkedin,
        )
    )
    else -> listOf(CampaignChannel("unknown", ResourceIdTable.defaultNetworkName, DrawableIdTable.defaultNetwork))
}

/**
 * Sorts by name before mapping, so the output order is stable. Unmatched names are dropped, and
 * distinctBy on id keeps only the first channel for each id. For example, entries matching
 * facebook, instagram and instagramNative map to three channels, two of them with id "instagram",
 * and distinctBy leaves two.
 */
fun List<Network>.distinctNetworks(): List<CampaignChannel> = sortedBy { it.name }.mapNotNull { network ->
    when {
        Network.namesEqual(network.name, Network.facebook.name) -> CampaignChannel(
            "facebook",
            ResourceIdTable.facebookName,
            DrawableIdTable.facebook,
        )
        Network.namesEqual(network.name, Network.instagram.name) -> CampaignChannel(
            "instagram",
            ResourceIdTable.instagramName,
            DrawableIdTable.instagram,
        )
        // Produces the same id and resources as the instagram branch, so distinctBy merges the two
        // into one channel.
        Network.namesEqual(network.name, Network.instagramNative.name) -> CampaignChannel(
            "instagram",
            ResourceIdTable.instagramName,
            DrawableIdTable.instagram,
        )
        Network.namesEqual(network.name, Network.twitter.name) -> CampaignChannel(
            "twitter",
            ResourceIdTable.twitterName,
            DrawableIdTable.twitter,
        )
        Network.namesEqual(network.name, Network.linkedin.name) -> CampaignChannel(
            "linkedin",
            ResourceIdTable.linkedinName,
            DrawableIdTable.linkedin,
        )
        else -> null
    }
}.distinctBy(CampaignChannel::id)
