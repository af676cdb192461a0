/*
 * Converts CreateProfile to and from a JSON object using adapters Moshi supplies for the network
 * and string values. Reading gathers each known key into a local in any order and skips unknown
 * keys. It builds the object only after the closing brace, so a JSON null or an absent key for any
 * of the three properties raises an error. Writing emits the three keys in a fixed order.
 */
package com.melvevex.appgateway.social.profiles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import social.Network

internal class CreateProfileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateProfile>() {
    /**
     * Positions in this list are the indexes selectName returns, so the when branches in fromJson
     * must be renumbered if the list is reordered.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("network",
            "network_profile_id", "network_user_id")

    private val networkAdapter: JsonAdapter<Network> = moshi.adapter(Network::class.java,
            setOf(), "network")

    /**
     * This one string adapter serves both identifier properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            setOf(), "networkProfileId")

    public override fun toString(): String {
        // A capacity of 35 is exactly the result length: 21 characters for the prefix, 13 for the
        // class name and 1 for the closing parenthesis.
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("CreateProfile").append(')')
        }}
        
    
    public override fun fromJson(reader: JsonReader): CreateProfile {
        reader.beginObject()
        var network: Network? = null
        var networkProfileId: String? = null
        var networkUserId: String? = null
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                
                // The local stays null only while the key is absent; an explicit JSON null throws
                // here at once instead.
                0 -> network = networkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("network",
                        "network", reader)
                
                1 -> networkProfileId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("networkProfileId",
                        "network_profile_id", reader)
                
                2 -> networkUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("networkUserId",
                        "network_user_id", reader)
                
                else -> {
                }}
        }
        reader.endObject()
        // A key never seen leaves its local null, which fails here with a missing-property error
        // naming both the Kotlin and the JSON name.
        return CreateProfile(
                network = network ?: throw Util.missingProperty("network", "network", reader),
                networkProfileId = networkProfileId ?: throw Util.missingProperty("networkProfileId",
                "network_profile_id", reader),
                networkUserId = networkUserId ?: throw Util.missingProperty("networkUserId", "network_user_id",
                reader)
                )
        }
    
    public override fun toJson(writer: JsonWriter, value_: CreateProfile?): Unit {
        // Null values are refused; a caller that needs them wraps this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("network")
        networkAdapter.toJson(writer, value_.network)
        writer.name("network_profile_id")
        stringAdapter.toJson(writer, value_.networkProfileId)
        writer.name("network_user_id")
        stringAdapter.toJson(writer, value_.networkUserId)
        writer.endObject()
    }
}
