package app.social

import com.melvevex.toolkit.model.SocialNetwork

/** Instagram in either form (business through Facebook, or standalone); both count as Instagram. */
fun isInstagramVariant(network: SocialNetwork?): Boolean =
    network == SocialNetwork.INSTAGRAM || network == SocialNetwork.INSTAGRAM_NATIVE
