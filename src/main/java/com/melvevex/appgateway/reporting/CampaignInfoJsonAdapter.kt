/*
 * Maps CampaignInfo to and from a two-key JSON object with campaignId and name, both strings
 * handled by one shared string adapter. Reading accepts the keys in any order and skips any
 * others. Writing goes through writeInfo and always emits campaignId before name.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CampaignInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignInfo>() {

    private val options: JsonReader.Options = JsonReader.Options.of("campaignId", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "campaignId")

    override fun toJson(writer: JsonWriter, value_: CampaignInfo?) = writeInfo(writer, value_)

    override fun fromJson(reader: JsonReader): CampaignInfo {
        var campaignId: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> campaignId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignId", "campaignId", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object holding only name reaches this point with campaignId still null,
        // and throws missingProperty for campaignId.
        return CampaignInfo(
            campaignId = campaignId ?: throw Util.missingProperty("campaignId", "campaignId", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    fun writeInfo(writer: JsonWriter, value_: CampaignInfo?) {
        // A null input throws instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("campaignId")
        stringAdapter.toJson(writer, value_.campaignId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    /**
     * Capacity 34 is 21 for GeneratedJsonAdapter(, 12 for CampaignInfo and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(34).apply { append("GeneratedJsonAdapter(").append("CampaignInfo").append(')') }.toString()
}
