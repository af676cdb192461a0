/*
 * Orders social networks by the natural ordering of networkName; compareValues sorts a null name
 * first.
 */
package app.social4

import com.melvevex.toolkit.model.SocialNetwork

class NetworkNameComparator : Comparator<SocialNetwork> {
    override fun compare(network: SocialNetwork, otherNetwork: SocialNetwork): Int {
        return compareValues(network.networkName, otherNetwork.networkName)
    }
}
