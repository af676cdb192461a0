/*
 * Orders social networks by networkName exactly as NetworkNameComparator does, with compareValues
 * placing null names first.
 */
package app.social4

import com.melvevex.toolkit.model.SocialNetwork

class NetworkNameComparatorAlt : Comparator<SocialNetwork> {
    override fun compare(network: SocialNetwork, otherNetwork: SocialNetwork): Int {
        return compareValues(network.networkName, otherNetwork.networkName)
    }
}
