package com.melvevex.toolkit.model

import unnamed.SwitchTypeAdapter
import unnamed.TypeAdapter

/**
 * social network type
 */
enum class SocialNetwork(val networkName: String) {
    FACEBOOK("facebook"),
    INSTAGRAM("instagram"),
    INSTAGRAM_NATIVE("instagramnative"),
    TWITTER("twitter"),
    LINKEDIN("linkedin"),
    UNKNOWN("");

    /**
     * Every listed name is already lowercase, so this currently returns networkName unchanged.
     */
    val analyticalName: String
        get() = networkName.lowercase()

    companion object {
        // Exposed as a static field for Java callers.
        @JvmField
        val ADAPTER: TypeAdapter<SocialNetwork> = SwitchTypeAdapter(15.toByte())
    }
}
