/*
 * Converts ContactCustomField to and from JSON through Moshi, with one nested adapter per
 * property. fromJson walks the object's keys in any order, skips keys it does not know and gathers
 * values into local nullable variables. It then requires only custom_field_id before calling the
 * constructor directly. value and choice_ids are nullable parameters without defaults, so a
 * missing key and an explicit null both become null, and no bit mask or reflection is needed.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ContactCustomFieldJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContactCustomField>() {
    private val options: JsonReader.Options = JsonReader.Options.of("custom_field_id", "value",
            "choice_ids")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableValAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "value")

    private val nullableChoiceIdsAdapter: JsonAdapter<List<Long>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, Long::class.javaObjectType), emptySet(),
                    "choiceIds")

    /**
     * Always writes all three keys. A null value or choice list is handed to the writer, and the
     * writer's null settings decide what appears in the output.
     */
    override fun toJson(writer: JsonWriter, value_: ContactCustomField?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("custom_field_id")
        idAdapter.toJson(writer, value_.id)
        writer.name("value")
        nullableValAdapter.toJson(writer, value_.value)
        writer.name("choice_ids")
        nullableChoiceIdsAdapter.toJson(writer, value_.choiceIds)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ContactCustomField? {
        var id: String? = null
        var value_: String? = null
        var choiceIds: List<Long>? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown value and no value set, skip
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // custom_field_id must be a non-null string: a JSON null throws here, and a
                    // missing key throws after the loop.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "custom_field_id", reader)
                }
                1 -> {
                    value_ = nullableValAdapter.fromJson(reader)
                }
                2 -> {
                    // Elements are read as boxed Long values; if the input is only
                    // {"custom_field_id":"7"}, both value and choiceIds stay null.
                    choiceIds = nullableChoiceIdsAdapter.fromJson(reader)
                }
            }

        }

        reader.endObject()
        if (id == null) {
            throw Util.missingProperty("id", "custom_field_id", reader)
        }
        return ContactCustomField(
            id = id,
            value = value_,
            choiceIds = choiceIds
        )
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ContactCustomField").append(')')
    }
}
