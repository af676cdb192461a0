package app.social.ui

import com.melvevex.toolkit.model.SocialNetwork

/**
 * The network key a new connection's authorization URL is asked for. With [instagramStandalone]
 * on, Instagram connects natively.
 */
fun connectNetworkKey(network: SocialNetwork, instagramStandalone: Boolean): String =
    if (network == SocialNetwork.INSTAGRAM && instagramStandalone) SocialNetwork.INSTAGRAM_NATIVE.networkName
    else network.networkName

/** The network key a reconnect asks for: the account's own network. */
fun reconnectNetworkKey(network: SocialNetwork): String = network.networkName
