package com.melvevex.social.managers

import com.melvevex.toolkit.model.SocialNetwork

/**
 * A page or profile that a connected network account can post to (the app's form of the gateway's
 * NetworkProfile), cached per network and account by the profile store.
 */
data class SocialNetworkProfile(
    val id: String,
    val imageUrl: String?,
    val name: String,
    val networkType: SocialNetwork,
    val url: String,
    val userId: String,
)
