/*
 * Classifies social networks: one check treats both Instagram variants as Instagram, and a String
 * extension maps text to a network by case-insensitive match on networkName.
 */
package app.social

import com.melvevex.toolkit.model.SocialNetwork
import java.util.Locale

object SocialNetworkUtils {
fun isInstagram(network: SocialNetwork?) =
        network == SocialNetwork.INSTAGRAM || network == SocialNetwork.INSTAGRAM_NATIVE
}

fun String.parseNetwork(): SocialNetwork {
    // Locale.ROOT keeps lowercasing independent of the device locale. Unmatched text, including
    // empty text, becomes UNKNOWN.
    val input = lowercase(Locale.ROOT)
    return when {
        input == SocialNetwork.FACEBOOK.networkName.lowercase(Locale.ROOT) -> SocialNetwork.FACEBOOK
        input == SocialNetwork.INSTAGRAM.networkName.lowercase(Locale.ROOT) -> SocialNetwork.INSTAGRAM
        input == SocialNetwork.INSTAGRAM_NATIVE.networkName.lowercase(Locale.ROOT) -> SocialNetwork.INSTAGRAM_NATIVE
        input == SocialNetwork.LINKEDIN.networkName.lowercase(Locale.ROOT) -> SocialNetwork.LINKEDIN
        input == SocialNetwork.TWITTER.networkName.lowercase(Locale.ROOT) -> SocialNetwork.TWITTER
        else -> SocialNetwork.UNKNOWN
    }
}
