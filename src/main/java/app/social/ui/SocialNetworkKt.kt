package app.social.ui

import com.melvevex.toolkit.model.SocialNetwork
import social.Network

/**
 * Extension functions for SocialNetwork.
 */
// Get drawable resource for the network
fun SocialNetwork.getIconRes(): Int {
    return when (this) {
        SocialNetwork.FACEBOOK -> NetworkResIds.facebook
        SocialNetwork.TWITTER -> NetworkResIds.twitter
        SocialNetwork.INSTAGRAM -> NetworkResIds.instagram
        // INSTAGRAM_NATIVE shares the Instagram drawable with INSTAGRAM.
        SocialNetwork.INSTAGRAM_NATIVE -> NetworkResIds.instagram
        SocialNetwork.LINKEDIN -> NetworkResIds.linkedin
        else -> NetworkResIds.defaultNetwork
    }
}

// Get string resource for the network
fun SocialNetwork.getNameRes(): Int {
    return when (this) {
        SocialNetwork.FACEBOOK -> ResourceIdTable.facebookName
        SocialNetwork.TWITTER -> ResourceIdTable.twitterName
        SocialNetwork.INSTAGRAM -> ResourceIdTable.instagramName
        SocialNetwork.INSTAGRAM_NATIVE -> ResourceIdTable.instagramName
        SocialNetwork.LINKEDIN -> ResourceIdTable.linkedinName
        else -> ResourceIdTable.defaultNetworkName
    }
}

// Get maximum text length for the network
fun SocialNetwork.getMaxTextLength(): Int {
    // Per-network text limits; any network not listed gets 0.
    return when (this) {
        SocialNetwork.FACEBOOK -> 63206
        SocialNetwork.INSTAGRAM -> 2200
        SocialNetwork.INSTAGRAM_NATIVE -> 2200
        SocialNetwork.TWITTER -> 280
        SocialNetwork.LINKEDIN -> 1300
        else -> 0
    }
}

// Get uppercase display name for the network; for Instagram networks the flag picks the name
fun SocialNetwork.getDisplayName(isFacebookBusinessPage: Boolean): String = when (this) {
    // Both Instagram kinds depend on the flag: true gives the uppercase Instagram name, false the
    // uppercase Facebook name.
    SocialNetwork.INSTAGRAM, SocialNetwork.INSTAGRAM_NATIVE -> {
        if (isFacebookBusinessPage) Network.instagram.name.uppercase()
        else Network.facebook.name.uppercase()
    }
    else -> networkName.uppercase()
}
// Extension property to get the uppercase network name
val SocialNetwork.upperCaseNetworkName: String
    get() = when (this) {
        // Unlike getDisplayName there is no flag: INSTAGRAM always shows the Facebook name and
        // INSTAGRAM_NATIVE the Instagram name.
        SocialNetwork.INSTAGRAM -> Network.facebook.name.uppercase()
        SocialNetwork.INSTAGRAM_NATIVE -> Network.instagram.name.uppercase()
        else -> networkName.uppercase()
    }
