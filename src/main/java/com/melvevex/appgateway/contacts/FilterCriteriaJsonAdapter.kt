/*
 * Converts FilterCriteria to and from a JSON object with the keys type and group. fromJson
 * collects each known key and skips unknown ones. It builds the object only once both keys are
 * present and non-null. toJson writes type and then group.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("WildcardImport")
internal class FilterCriteriaJsonAdapter(moshi: Moshi) : JsonAdapter<FilterCriteria>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "group")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * Elements are ContactFilterGroup values, so each element is read by whatever adapter the same
     * Moshi instance holds for that type.
     */
    private val groupAdapter: JsonAdapter<List<ContactFilterGroup>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ContactFilterGroup::class.java),
        emptySet(), "group")

    override fun fromJson(reader: JsonReader): FilterCriteria {
        return fromJsonImpl(reader)
    }

    @SuppressWarnings("NestedBlockDepth", "CyclomaticComplexMethod")
    private fun fromJsonImpl(reader: JsonReader): FilterCriteria {
        var type: String? = null
        var group: List<ContactFilterGroup>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The index follows the order in options: 0 is type, 1 is group and -1 is any other
            // name.
            when (reader.selectName(options)) {

                0 -> {
                    type = this.typeAdapter.fromJson(reader)
                    if (type == null) {
                        // An explicit JSON null fails here, while an absent key is caught after
                        // the loop by missingProperty.
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                1 -> {
                    group = this.groupAdapter.fromJson(reader)
                    if (group == null) {
                        throw Util.unexpectedNull("group", "group", reader)
                    }
                }
                -1 -> {
// Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both checks run after endObject, so {"type":"x"} is read to its end before it fails on
        // the missing group.
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (group == null) {
            throw Util.missingProperty("group", "group", reader)
        }
        return FilterCriteria(type, group)
    }

    override fun toJson(writer: JsonWriter, value: FilterCriteria?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        this.typeAdapter.toJson(writer, value.type)
        writer.name("group")
        this.groupAdapter.toJson(writer, value.group)
        writer.endObject()
    }

    /**
     * 36 is the length of GeneratedJsonAdapter(FilterCriteria).
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("FilterCriteria").append(')')

    }
}
