/*
 * Helpers over a picker's SocialProfileForPost list. They take the post's character limit from the
 * first selected profile's network and flag over-limit text with an icon resource. Others test or
 * count selections, and split profiles into named per-network channels.
 */
package social.picker

import app.social.SocialNetworkUtils
import app.social.ui.ResourceIdTable
import app.social.ui.getMaxTextLength
import com.melvevex.toolkit.model.SocialNetwork

internal val imageRatioRange = 0.8..1.91

/**
 * Only the first selected profile in list order sets the limit. Other selected networks are
 * ignored, and with nothing selected the result is 0.
 */
internal fun List<SocialProfileForPost>.getCharacterLimit(): Int {
    return (this
        .filter { socialProfileForPost ->
            socialProfileForPost.selected
        }.map { socialProfileForPost ->
            socialProfileForPost.network.getMaxTextLength()
        }).firstOrNull() ?: 0
}

/**
 * The limit is 0 when nothing is selected, so the hasSelectedProfile check keeps any non-empty
 * text from being flagged then. The function returns null when no icon applies.
 */
internal fun exceededLimitIcon(content: String, profiles: List<SocialProfileForPost>): Int? {
    return if (content.length > profiles.getCharacterLimit()
        && profiles.hasSelectedProfile()
    ) ResourceIdTable.exceededLimitIcon else null
}

internal fun List<SocialProfileForPost>.hasSelectedInstagram(): Boolean {
    return this.find { socialProfileForPost ->
        socialProfileForPost.selected && (socialProfileForPost.network == SocialNetwork.INSTAGRAM)
    } != null
}

internal fun List<SocialProfileForPost>.countSelected(): Int {
    return this.filter {
        it.selected
    }.size
}

fun List<SocialProfileForPost>.hasSelectedProfile(): Boolean {
    for (profileForPost in this) {
        if (profileForPost.selected) return true
    }
    return false
}

/**
 * Channels come out in the fixed order Instagram, Facebook, LinkedIn, each keeping the input
 * order. Empty networks are skipped, and profiles on any other network are left out entirely.
 * Instagram is matched with SocialNetworkUtils.isInstagram rather than by equality.
 */
internal fun groupByNetwork(pages: List<SocialProfileForPost>): List<SocialPostChannel> {
    val facebookPages: List<SocialProfileForPost>
    val instagramPages: List<SocialProfileForPost>
    val linkedInPages: List<SocialProfileForPost>

    facebookPages = pages.filter {
        it.network == SocialNetwork.FACEBOOK
    }
    instagramPages = pages.filter { SocialNetworkUtils.isInstagram(it.network) }
    linkedInPages = pages.filter {
        it.network == SocialNetwork.LINKEDIN
    }

    val attributedChannels = mutableListOf<SocialPostChannel>()

    if (instagramPages.isNotEmpty()) {
        attributedChannels.add(
            SocialPostChannel(
                channelName = ResourceIdTable.instagramChannelName,
                profileList = instagramPages
            )
        )
    }

    if (facebookPages.isNotEmpty()) {
        attributedChannels.add(
            SocialPostChannel(
                channelName = ResourceIdTable.facebookChannelName,
                profileList = facebookPages
            )
        )
    }

    if (linkedInPages.isNotEmpty()) {
        attributedChannels.add(
            SocialPostChannel(
                channelName = ResourceIdTable.linkedInChannelName,
                profileList = linkedInPages
            )
        )
    }

    return attributedChannels
}
