/*
 * Converts Message values to and from JSON objects with Moshi, mapping each snake_case key to a
 * Message property. The constructor gets one delegate adapter per value type from the Moshi
 * instance. toJson writes all eighteen keys in a fixed order. fromJson accepts the keys in any
 * order, holds them in local variables, and builds the Message once the object closes. Only
 * message_id is checked here: it must be present and not null, while any other key may be absent
 * and unknown keys are skipped.
 */
package com.melvevex.appgateway.social.messages

import com.melvevex.appgateway.social.profiles.Profile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MessageJsonAdapter(moshi: Moshi) : JsonAdapter<Message>() {
    /**
     * The position of each key sets the index that selectName returns, from 0 for archived to 17
     * for type, and fromJson's branches depend on that order. A new key must go at the end, with a
     * branch that uses the next index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("archived", "can_delete",
            "can_respond", "favorite", "message_id", "message_images", "message_owner",
            "message_text", "message_time", "network_id", "network_parent_id", "network_root_id",
            "permalink_url", "profile", "read", "send_at", "status", "type")

    /**
     * Uses boxed Boolean so that a property can hold null. This single adapter reads and writes
     * archived, can_delete, can_respond, favorite and read.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "archived")

    private val messageIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "messageId")

    /**
     * Despite its name, this String adapter handles every String property except messageId:
     * images, text, time, the three network ids, permalink_url and send_at.
     */
    private val messageImagesAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "messageImages")

    /**
     * Nested owner objects go through whatever MessageOwner adapter Moshi supplies.
     */
    private val messageOwnerAdapter: JsonAdapter<MessageOwner> = moshi.adapter(MessageOwner::class.java,
            emptySet(), "messageOwner")

    private val profileAdapter: JsonAdapter<Profile> = moshi.adapter(Profile::class.java,
            emptySet(), "profile")

    private val statusAdapter: JsonAdapter<Message.Status> = moshi.adapter(Message.Status::class.java,
            emptySet(), "status")

    private val typeAdapter: JsonAdapter<Message.Type> = moshi.adapter(Message.Type::class.java,
            emptySet(), "type")

    /**
     * A null Message throws here instead of writing JSON null, so callers that may pass null must
     * use nullSafe(). Each key is named before its delegate writes the value, in the same order as
     * options.
     */
    override fun toJson(writer: JsonWriter, value: Message?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("archived")
        booleanAdapter.toJson(writer, value.archived)
        writer.name("can_delete")
        booleanAdapter.toJson(writer, value.canDelete)
        writer.name("can_respond")
        booleanAdapter.toJson(writer, value.canRespond)
        writer.name("favorite")
        booleanAdapter.toJson(writer, value.favorite)
        writer.name("message_id")
        messageIdAdapter.toJson(writer, value.messageId)
        writer.name("message_images")
        messageImagesAdapter.toJson(writer, value.messageImages)
        writer.name("message_owner")
        messageOwnerAdapter.toJson(writer, value.messageOwner)
        writer.name("message_text")
        messageImagesAdapter.toJson(writer, value.messageText)
        writer.name("message_time")
        messageImagesAdapter.toJson(writer, value.messageTime)
        writer.name("network_id")
        messageImagesAdapter.toJson(writer, value.networkId)
        writer.name("network_parent_id")
        messageImagesAdapter.toJson(writer, value.networkParentId)
        writer.name("network_root_id")
        messageImagesAdapter.toJson(writer, value.networkRootId)
        writer.name("permalink_url")
        messageImagesAdapter.toJson(writer, value.permalink)
        writer.name("profile")
        profileAdapter.toJson(writer, value.profile)
        writer.name("read")
        booleanAdapter.toJson(writer, value.read)
        writer.name("send_at")
        messageImagesAdapter.toJson(writer, value.sendAt)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    @Suppress("UNCHECKED_CAST", "UNREACHABLE_CODE")
    override fun fromJson(reader: JsonReader): Message? {
        // Each property starts as null, so a key missing from the object leaves null in the
        // result. If a key appears twice, the later value overwrites the earlier one.
        reader.beginObject()
        var archived: Boolean? = null
        var canDelete: Boolean? = null
        var canRespond: Boolean? = null
        var favorite: Boolean? = null
        var messageId: String? = null
        var messageImages: String? = null
        var messageOwner: MessageOwner? = null
        var messageText: String? = null
        var messageTime: String? = null
        var networkId: String? = null
        var networkParentId: String? = null
        var networkRootId: String? = null
        var permalink: String? = null
        var profile: Profile? = null
        var read: Boolean? = null
        var sendAt: String? = null
        var status: Message.Status? = null
        var type: Message.Type? = null
        // The loop runs until the closing brace. selectName matches the next key against options
        // and returns its index, or -1 for a key that is not in the list.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    archived = booleanAdapter.fromJson(reader)
                }
                1 -> {
                    canDelete = booleanAdapter.fromJson(reader)
                }
                2 -> {
                    canRespond = booleanAdapter.fromJson(reader)
                }
                3 -> {
                    favorite = booleanAdapter.fromJson(reader)
                }
                // If message_id is present with a JSON null, unexpectedNull fails at once and
                // names both the Kotlin property and the JSON key.
                4 -> {
                    messageId = messageIdAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("messageId", "message_id", reader)
                }
                5 -> {
                    messageImages = messageImagesAdapter.fromJson(reader)
                }
                6 -> {
                    messageOwner = messageOwnerAdapter.fromJson(reader)
                }
                7 -> {
                    messageText = messageImagesAdapter.fromJson(reader)
                }
                8 -> {
                    messageTime = messageImagesAdapter.fromJson(reader)
                }
                9 -> {
                    networkId = messageImagesAdapter.fromJson(reader)
                }
                10 -> {
                    networkParentId = messageImagesAdapter.fromJson(reader)
                }
                11 -> {
                    networkRootId = messageImagesAdapter.fromJson(reader)
                }
                12 -> {
                    permalink = messageImagesAdapter.fromJson(reader)
                }
                13 -> {
                    profile = profileAdapter.fromJson(reader)
                }
                14 -> {
                    read = booleanAdapter.fromJson(reader)
                }
                15 -> {
                    sendAt = messageImagesAdapter.fromJson(reader)
                }
                16 -> {
                    status = statusAdapter.fromJson(reader)
                }
                17 -> {
                    type = typeAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName leaves the reader at the value. skipValue then drops it, including
                    // any nested object or array, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace. A message_id that never appeared is caught only in
        // the constructor call below, through missingProperty, which is separate from the
        // explicit-null case above.
        reader.endObject()
        // Apart from messageId, every value goes to the constructor exactly as read, including
        // null.
        return Message(
                archived = archived,
                canDelete = canDelete,
                canRespond = canRespond,
                favorite = favorite,
                messageId = messageId ?: throw Util.missingProperty("messageId", "message_id", reader),
                messageImages = messageImages,
                messageOwner = messageOwner,
                messageText = messageText,
                messageTime = messageTime,
                networkId = networkId,
                networkParentId = networkParentId,
                networkRootId = networkRootId,
                permalink = permalink,
                profile = profile,
                read = read,
                sendAt = sendAt,
                status = status,
                type = type
        )
    }

    /**
     * The capacity 29 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 7 for "Message" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Message").append(')')
    }
}
