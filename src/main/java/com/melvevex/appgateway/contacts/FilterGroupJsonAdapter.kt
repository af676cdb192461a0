/*
 * Converts FilterGroup to and from a JSON object with the string keys field, operator and value.
 * One shared string adapter reads and writes all three. fromJson rejects an explicit null for any
 * key at once, and a missing key only after the object is closed. toJson writes the keys in
 * declaration order.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FilterGroupJsonAdapter(moshi: Moshi) : JsonAdapter<FilterGroup>() {
    private val options: JsonReader.Options = JsonReader.Options.of("field", "operator", "value")

    /**
     * This adapter serves all three properties, although the lookup names only field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "field")

    override fun fromJson(reader: JsonReader): FilterGroup = fromJsonImpl(
        reader
    )

    @SuppressWarnings("NestedBlockDepth", "CyclomaticComplexMethod")
    private fun fromJsonImpl(reader: JsonReader): FilterGroup {
        var field: String? = null
        var operator: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // 0, 1 and 2 follow the options order field, operator, value. Unknown keys give -1 and
            // are skipped together with their values, including nested objects.
            when (reader.selectName(options)) {
                0 -> {
                    field = this.stringAdapter.fromJson(reader)
                    if (field == null) {
                        throw Util.unexpectedNull("field_", "field", reader)
                    }
                }
                1 -> {
                    operator = this.stringAdapter.fromJson(reader)
                    if (operator == null) {
                        throw Util.unexpectedNull("operator_", "operator", reader)
                    }
                }
                2 -> {
                    value = this.stringAdapter.fromJson(reader)
                    if (value == null) {
                        throw Util.unexpectedNull("value__", "value", reader)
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
        // Checks run in declaration order, so {"field":"age","value":"30"} reports operator as
        // missing.
        if (field == null) {
            throw Util.missingProperty("field_", "field", reader)
        }
        if (operator == null) {
            throw Util.missingProperty("operator_", "operator", reader)
        }
        if (value == null) {
            throw Util.missingProperty("value__", "value", reader)
        }
        // With duplicate keys the last value read is kept, so two field entries "a" and then "b"
        // give field "b".
        return FilterGroup(field, operator, value)
    }

    override fun toJson(writer: JsonWriter, value: FilterGroup?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("field")
        this.stringAdapter.toJson(writer, value.field)
        writer.name("operator")
        this.stringAdapter.toJson(writer, value.operator)
        writer.name("value")
        this.stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    /**
     * 33 is the length of GeneratedJsonAdapter(FilterGroup).
     */
    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("FilterGroup").append(')')
        }
    }
}
