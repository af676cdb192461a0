/*
 * Converts HistoricalStats.Source to and from a JSON object whose "source" and "count" keys are
 * both required. Reading walks the object's names once and matches each one by index against the
 * options table. It keeps the last value seen for each key and skips unknown keys. The Source is
 * built only after the object closes, so a missing key fails at that point. Writing always emits
 * both keys in the same order.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HistoricalStats_SourceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HistoricalStats.Source>() {

    /**
     * Indexes 0 and 1 here must match the branches in fromJson, so reordering these strings would
     * swap the fields.
     */
    private val options = JsonReader.Options.of("source", "count")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "source")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "count")

    override fun toString(): String {
        return "GeneratedJsonAdapter(HistoricalStats.Source)"
    }

    override fun fromJson(reader: JsonReader): HistoricalStats.Source {
        var source: String? = null
        var count: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching option index, or -1 for any other name, and a
            // repeated key overwrites its earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null throws here at once, while an absent key is reported only
                // after endObject.
                0 -> source = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("source", "source", reader)
                1 -> count = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("count", "count", reader)
                -1 -> {
                    // On -1 the name is still unread, so skipName then skipValue are both needed
                    // to pass the whole pair.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"count":3} the loop finishes normally, and the throw happens here because source is
        // still null.
        return HistoricalStats.Source(
            source = source ?: throw Util.missingProperty("source", "source", reader),
            count = count ?: throw Util.missingProperty("count", "count", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: HistoricalStats.Source?) {
        // A null Source is refused, so a caller needing null output must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.name("count")
        longAdapter.toJson(writer, value_.count)
        writer.endObject()
    }
}
