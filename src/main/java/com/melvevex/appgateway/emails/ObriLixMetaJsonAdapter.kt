/*
 * Converts ObriLixMeta to and from a JSON object for Moshi. fromJson walks the object key by key
 * and matches each name against a fixed option list. It keeps each value in a local nullable
 * variable and builds the data class only after endObject. toJson writes the six keys back in a
 * fixed order. The four text fields share one String adapter and the two timestamps share one Date
 * adapter, both taken from the Moshi instance passed in, so how dates look in JSON depends on what
 * that instance supplies.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class ObriLixMetaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ObriLixMeta>() {
    /**
     * The index of each name here is its branch number in fromJson's when; reordering this list
     * without renumbering the branches would assign values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "campaign_id", "name", "type", "current_status", "created_at",
        "updated_at"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "campaignId")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java,
        emptySet(), "createdAt")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ObriLixMeta").append(')')
    }

    override fun fromJson(reader: JsonReader): ObriLixMeta {
        reader.beginObject()
        var campaignId: String? = null
        var name: String? = null
        var type: String? = null
        var currentStatus: String? = null
        var createdAt: Date? = null
        var updatedAt: Date? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so the name and its
                    // value, however deeply nested, must both be skipped here.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key present with a JSON null value throws at once, while a key repeated later
                // in the object simply overwrites the earlier value.
                0 -> campaignId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignId",
                    "campaign_id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                    reader)
                2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                    reader)
                3 -> currentStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentStatus",
                        "current_status", reader)
                4 -> createdAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                        "created_at", reader)
                5 -> updatedAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
                        "updated_at", reader)
            }
        }
        reader.endObject()
        // Any key never seen leaves its local null and throws a missing-property error, so all six
        // keys are required on input.
        return ObriLixMeta(
                campaignId = campaignId ?: throw Util.missingProperty("campaignId", "campaign_id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                currentStatus = currentStatus ?: throw Util.missingProperty("currentStatus",
                        "current_status", reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updated_at", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ObriLixMeta?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("campaign_id")
        stringAdapter.toJson(writer, value.campaignId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("current_status")
        stringAdapter.toJson(writer, value.currentStatus)
        writer.name("created_at")
        dateAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        dateAdapter.toJson(writer, value.updatedAt)
        writer.endObject()
    }
}
