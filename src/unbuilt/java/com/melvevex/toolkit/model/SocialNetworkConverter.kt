package com.melvevex.toolkit.model

import ex.a_2

class SocialNetworkConverter : a_2<SocialNetwork, String> {
    /**
     * b() must parse this text back with valueOf, so the two have to stay in step.
     */
    override fun a(value: SocialNetwork): String {
        return value.toString()
    }

    override fun b(databaseValue: String): SocialNetwork {
        return SocialNetwork.valueOf(databaseValue)
    }
}
