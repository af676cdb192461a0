/*
 * Converts GeneratedObriLix to and from a JSON object with the keys campaign_id,
 * campaign_activity_id and document_id. Reading matches each key against a fixed option table and
 * decodes its string value with one shared string adapter. The object is built only after the
 * closing brace, so the keys may come in any order. Writing emits the three keys in a fixed order.
 */
package com.melvevex.appgateway.contentoptimization.emailgen

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GeneratedObriLixJsonAdapter(
        moshi: Moshi
) : JsonAdapter<GeneratedObriLix>() {
    /**
     * selectName returns a key's index in this list, so this order must match the when branches in
     * fromJson; for example, document_id maps to 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("campaign_id",
            "campaign_activity_id", "document_id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "campaignId")

    override fun fromJson(reader: JsonReader): GeneratedObriLix? {
        reader.beginObject()
        var campaignId: String? = null
        var campaignActivityId: String? = null
        var documentId: String? = null
        // A key that appears twice overwrites the earlier value, so the last one wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys give -1, and their name and whole value, nested or not, are
                    // skipped rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that is present but holds JSON null fails here with unexpectedNull, while
                // a key that is absent fails later with missingProperty.
                0 -> campaignId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignId",
                        "campaign_id", reader)
                1 -> campaignActivityId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignActivityId",
                        "campaign_activity_id", reader)
                2 -> documentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("documentId",
                        "document_id", reader)
            }
        }
        reader.endObject()
        return GeneratedObriLix(
                campaignId = campaignId ?: throw Util.missingProperty("campaignId", "campaign_id", reader),
                campaignActivityId = campaignActivityId ?: throw Util.missingProperty("campaignActivityId",
                        "campaign_activity_id", reader),
                documentId = documentId ?: throw Util.missingProperty("documentId", "document_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GeneratedObriLix?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("campaign_id")
        stringAdapter.toJson(writer, value_.campaignId)
        writer.name("campaign_activity_id")
        stringAdapter.toJson(writer, value_.campaignActivityId)
        writer.name("document_id")
        stringAdapter.toJson(writer, value_.documentId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GeneratedObriLix)"
    }
}
