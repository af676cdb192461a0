/*
 * Converts ObriLixGeneration to and from JSON. Reading walks the object once and sends each key,
 * by its index in the option table, to a typed adapter. The object is built after endObject. Six
 * fields must be present and non-null, while the last three stay null when they are absent or
 * null. Required string fields share one adapter and the optional ones share another. Writing
 * always emits all nine keys in a fixed order and passes optional values on even when they are
 * null.
 */
package com.melvevex.appgateway.contentoptimization.emailgen

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.ai.options.MessageChannel

class ObriLixGenerationJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ObriLixGeneration>() {

    /**
     * Indices follow this order, from topic at 0 to doc_content_needed at 8, and they match the
     * when branches below, so inserting a key here means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("topic", "template_name",
            "content_type", "account_id", "campaign_name", "variables", "campaign_id",
            "document_id", "doc_content_needed")
    /**
     * Also reused for templateName, accountId and campaignName, which are all plain required
     * strings.
     */
    private val topicAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "topic")
    private val contentTypeAdapter: JsonAdapter<MessageChannel> =
            moshi.adapter(MessageChannel::class.java, emptySet(), "contentType")
    /**
     * Values are typed Any, so Moshi's object adapter decides their shape: nested objects become
     * maps, arrays become lists and numbers become Double.
     */
    private val inputsAdapter: JsonAdapter<Map<String, Any?>> =
            moshi.adapter(Types.newParameterizedType(
            Map::class.java, String::class.java, Any::class.java), emptySet(), "inputs")
    private val campaignIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "campaignId")
    /**
     * The boxed Boolean type lets a missing or null flag stay null instead of defaulting to false.
     */
    private val docContentNeededAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "docContentNeeded")

    override fun fromJson(reader: JsonReader): ObriLixGeneration? {
        reader.beginObject()
        var topic: String? = null
        var templateName: String? = null
        var contentType: MessageChannel? = null
        var accountId: String? = null
        var campaignName: String? = null
        var inputs: Map<String, Any?>? = null
        var campaignId: String? = null
        var documentId: String? = null
        var docContentNeeded: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A required key holding JSON null throws unexpectedNull at once; for example,
                // {"topic": null} fails here and not at construction.
                0 -> topic = topicAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topic", "topic", reader)
                1 -> templateName = topicAdapter.fromJson(reader) ?: throw Util.unexpectedNull("templateName", "template_name", reader)
                2 -> contentType = contentTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("contentType", "content_type", reader)
                3 -> accountId = topicAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountId", "account_id", reader)
                4 -> campaignName = topicAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignName", "campaign_name", reader)
                5 -> inputs = inputsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inputs", "variables", reader)
                // Optional keys accept JSON null and assign null without error, and a repeated key
                // keeps its last value.
                6 -> campaignId = campaignIdAdapter.fromJson(reader)
                7 -> documentId = campaignIdAdapter.fromJson(reader)
                8 -> docContentNeeded = docContentNeededAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ObriLixGeneration(
                topic = topic ?: throw Util.missingProperty("topic", "topic", reader),
                templateName = templateName ?: throw Util.missingProperty("templateName", "template_name", reader),
                contentType = contentType ?: throw Util.missingProperty("contentType", "content_type", reader),
                accountId = accountId ?: throw Util.missingProperty("accountId", "account_id", reader),
                campaignName = campaignName ?: throw Util.missingProperty("campaignName", "campaign_name", reader),
                inputs = inputs ?: throw Util.missingProperty("inputs", "variables", reader),
                campaignId = campaignId,
                documentId = documentId,
                docContentNeeded = docContentNeeded
        )
    }

    override fun toJson(writer: JsonWriter, value_: ObriLixGeneration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("topic")
        topicAdapter.toJson(writer, value_.topic)
        writer.name("template_name")
        topicAdapter.toJson(writer, value_.templateName)
        writer.name("content_type")
        contentTypeAdapter.toJson(writer, value_.contentType)
        writer.name("account_id")
        topicAdapter.toJson(writer, value_.accountId)
        writer.name("campaign_name")
        topicAdapter.toJson(writer, value_.campaignName)
        writer.name("variables")
        inputsAdapter.toJson(writer, value_.inputs)
        // Optional fields are handed to the adapter even when null, and whether the key then
        // appears depends on the writer's serializeNulls setting.
        writer.name("campaign_id")
        campaignIdAdapter.toJson(writer, value_.campaignId)
        writer.name("document_id")
        campaignIdAdapter.toJson(writer, value_.documentId)
        writer.name("doc_content_needed")
        docContentNeededAdapter.toJson(writer, value_.docContentNeeded)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ObriLixGeneration)"
    }
}
