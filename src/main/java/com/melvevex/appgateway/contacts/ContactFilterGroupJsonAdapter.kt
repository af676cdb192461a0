/*
 * Converts ContactFilterGroup to and from JSON, using a String adapter for type and a FilterGroup
 * list adapter for group, both obtained from the Moshi instance at construction. fromJson accepts
 * the two keys in any order and skips any others. It then requires both to be present and non-null
 * before building the object. toJson always writes type first, then group.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ContactFilterGroupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContactFilterGroup>() {
    /**
     * selectName returns 0 for type and 1 for group, which match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "group")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    /**
     * Built for MutableList<FilterGroup>, so a JSON array becomes a list whose elements are read
     * by Moshi's FilterGroup adapter; an empty array is accepted.
     */
    private val groupAdapter: JsonAdapter<List<FilterGroup>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, FilterGroup::class.java), emptySet(),
                    "group")

    override fun toJson(writer: JsonWriter, value_: ContactFilterGroup?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("group")
        groupAdapter.toJson(writer, value_.group)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ContactFilterGroup? {
        var type: String? = null
        var group: List<FilterGroup>? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown value and no value set, skip
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    group = groupAdapter.fromJson(reader) ?: throw Util.unexpectedNull("group", "group", reader)
                }
            }

        }

        reader.endObject()
        // Missing keys are checked in the order type then group, so input that lacks both fails
        // naming type.
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (group == null) {
            throw Util.missingProperty("group", "group", reader)
        }
        return ContactFilterGroup(
            type = type,
            group = group
        )
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ContactFilterGroup").append(')')
    }
}
