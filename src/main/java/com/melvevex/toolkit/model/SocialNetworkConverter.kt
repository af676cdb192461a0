/*
 * Converts SocialNetwork values to a text column with toString and back with
 * SocialNetwork.valueOf, so the two must round-trip.
 */
package com.melvevex.toolkit.model

import com.squareup.sqldelight.ColumnAdapter

class SocialNetworkConverter : ColumnAdapter<SocialNetwork, String> {
    override fun encode(value: SocialNetwork): String {
        return value.toString()
    }

    override fun decode(databaseValue: String): SocialNetwork {
        return SocialNetwork.valueOf(databaseValue)
    }
}
