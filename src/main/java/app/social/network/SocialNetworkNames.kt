package app.social.network

import app.social.mapping.SocialMappers
import com.melvevex.toolkit.model.SocialNetwork
import social.Network

/** The network a name stands for (as a deep link names it); a name of no known network gives UNKNOWN. */
fun String.toSocialNetwork(): SocialNetwork = SocialMappers.toSocialNetwork(Network(this))
