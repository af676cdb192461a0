/*
 * Reads and writes MessageOwner as a JSON object with five keys. One String adapter serves the
 * nullable fields and a second serves network and network_id. fromJson reads the keys in any order
 * and skips unknown ones. Before it builds the owner, it requires both network fields to be
 * present and not null.
 */
package com.melvevex.appgateway.social.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MessageOwnerJsonAdapter(moshi: Moshi) : JsonAdapter<MessageOwner>() {
    /**
     * Index order must match the branches in fromJson: 0 is message_owner_id and 4 is
     * profile_picture.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message_owner_id", "name",
            "network", "network_id", "profile_picture")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "messageOwnerId")

    /**
     * Used only for network and network_id, the two properties whose null results fromJson
     * rejects.
     */
    private val networkAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "network")

    /**
     * A null owner throws instead of writing JSON null, so wrap the adapter in nullSafe() wherever
     * the owner may be absent.
     */
    override fun toJson(writer: JsonWriter, value: MessageOwner?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message_owner_id")
        stringAdapter.toJson(writer, value.messageOwnerId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("network")
        networkAdapter.toJson(writer, value.network)
        writer.name("network_id")
        networkAdapter.toJson(writer, value.networkId)
        writer.name("profile_picture")
        stringAdapter.toJson(writer, value.profilePicture)
        writer.endObject()
    }

    @Suppress("UNCHECKED_CAST", "UNREACHABLE_CODE")
    override fun fromJson(reader: JsonReader): MessageOwner? {
        reader.beginObject()
        var messageOwnerId: String? = null
        var name: String? = null
        var network: String? = null
        var networkId: String? = null
        var profilePicture: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    messageOwnerId = stringAdapter.fromJson(reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                }
                2 -> {
                    // A JSON null for network throws unexpectedNull immediately. An absent key is
                    // caught only when the object is built below.
                    network = networkAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("network", "network", reader)
                }
                3 -> {
                    networkId = networkAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("networkId", "network_id", reader)
                }
                4 -> {
                    profilePicture = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"network":"x"} without network_id arrives here with networkId null and
        // throws missingProperty for network_id.
        return MessageOwner(
                messageOwnerId = messageOwnerId,
                name = name,
                network = network ?: throw Util.missingProperty("network", "network", reader),
                networkId = networkId ?: throw Util.missingProperty("networkId", "network_id",
                        reader),
                profilePicture = profilePicture
        )
    }

    /**
     * 34 is 21 for "GeneratedJsonAdapter(", plus 12 for "MessageOwner", plus 1 for ')'.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("MessageOwner").append(')')
    }
}
