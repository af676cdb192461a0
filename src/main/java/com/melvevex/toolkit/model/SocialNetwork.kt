/*
 * Defines the supported social networks, each with a lowercase name used in JSON, plus a Moshi
 * adapter that converts between that name and the constant. Reading ignores case. Writing emits
 * the stored name, or JSON null for a null value.
 */
package com.melvevex.toolkit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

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
     * Every declared name is already lowercase, so this currently equals networkName.
     */
    val analyticalName: String
        get() = networkName.lowercase()

    companion object {
        @JvmField
        val ADAPTER: JsonAdapter<SocialNetwork> = object : JsonAdapter<SocialNetwork>() {
            // Reads the network's name; a name no constant has becomes UNKNOWN.
            override fun fromJson(reader: JsonReader): SocialNetwork {
                val name = reader.nextString()
                return entries.firstOrNull { it.networkName.equals(name, ignoreCase = true) } ?: UNKNOWN
            }

            override fun toJson(writer: JsonWriter, value: SocialNetwork?) {
                writer.value(value?.networkName)
            }
        }
    }
}
