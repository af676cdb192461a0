/*
 * Reads and writes NetworkProfile as a JSON object with six snake_case keys, five of them
 * required. fromJson gathers each known key into a local. It rejects an explicit null for a
 * required key as soon as it reads it, and a missing required key only after endObject.
 * network_type passes through a Network adapter in both directions, while the profile itself
 * stores a plain string. toJson delegates to writeNetworkProfile, which writes all six keys in a
 * fixed order.
 */
package com.melvevex.appgateway.social.networkprofiles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import social.Network

@Suppress("UNCHECKED_CAST")
internal class NetworkProfileJsonAdapter(moshi: Moshi) : JsonAdapter<NetworkProfile>() {
    /**
     * Positions in this list are the branch numbers in fromJson, so the two must always change
     * together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "image_url", "name", "network_type", "url", "user_id")

    /**
     * One String adapter serves all four required string keys. Its results are still null-checked
     * because JsonAdapter.fromJson may return null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "imageUrl")

    private val networkTypeAdapter: JsonAdapter<Network?> = moshi.adapter(Network::class.java, emptySet(), "networkType")

    override fun fromJson(reader: JsonReader): NetworkProfile {
        reader.beginObject()
        var id: String? = null
        var imageUrl: String? = null
        var name: String? = null
        var networkType: String? = null
        var url: String? = null
        var userId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A required key whose decoded value is null fails here with unexpectedNull, which
                // names both the property and its JSON key.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // image_url is the only optional key, so a null value and an absent key both leave
                // imageUrl null.
                1 -> imageUrl = nullableStringAdapter.fromJson(reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                // network_type is read as a Network and kept only as its name string.
                // writeNetworkProfile turns it back with the Network constructor.
                3 -> networkType = networkTypeAdapter.fromJson(reader)?.name ?: throw Util.unexpectedNull("networkType",
                    "network_type", reader)
                4 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                5 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
                    reader)
            }
        }
        reader.endObject()
        // Required keys that never appeared are caught here. For example, an object without
        // network_type arrives with networkType still null and throws missingProperty for
        // networkType / network_type.
        return NetworkProfile(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            imageUrl = imageUrl,
            name = name ?: throw Util.missingProperty("name", "name", reader),
            networkType = networkType ?: throw Util.missingProperty("networkType", "network_type", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: NetworkProfile?) {
        writeNetworkProfile(writer, value_)
    }

    override fun toString(): String {
        return StringBuilder(36).append("GeneratedJsonAdapter(").append("NetworkProfile")
            .append(')').toString()
    }

    fun writeNetworkProfile(writer: JsonWriter, `value_`: NetworkProfile?) {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("image_url")
        this.nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("network_type")
        this.networkTypeAdapter.toJson(writer, Network(value_.networkType))
        writer.name("url")
        this.stringAdapter.toJson(writer, value_.url)
        writer.name("user_id")
        this.stringAdapter.toJson(writer, value_.userId)
        writer.endObject()
    }
}
