/*
 * Moshi adapter for TrackingSummaryPercents, mapping the JSON keys precision_one and whole_number
 * to the properties precision and wholeNumber. fromJson fills two nullable locals in a single pass
 * over the object and skips any other key. It then builds the object, throwing if either key never
 * appeared. toJson writes precision_one first, then whole_number.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class TrackingSummaryPercentsJsonAdapter(moshi: Moshi) :
    JsonAdapter<TrackingSummaryPercents>() {
    /**
     * precision_one is index 0 and whole_number is index 1 for selectName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("precision_one", "whole_number")

    /**
     * Values use the boxed Float so the map type can be parameterized; each JSON number is read as
     * a Float.
     */
    private val precisionAdapter: JsonAdapter<Map<String, Float>> =
        moshi.adapter<Map<String, Float>>(Types.newParameterizedType(MutableMap::class.java,
            String::class.java, Float::class.javaObjectType), emptySet<Annotation>(), "precision")

    private val wholeNumberAdapter: JsonAdapter<Map<String, Long>> =
        moshi.adapter<Map<String, Long>>(Types.newParameterizedType(MutableMap::class.java,
            String::class.java, Long::class.javaObjectType), emptySet<Annotation>(), "wholeNumber")

    override fun fromJson(reader: JsonReader): TrackingSummaryPercents {
        var precision: Map<String, Float>? = null
        var wholeNumber: Map<String, Long>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Error messages carry both names, for example precision alongside precision_one,
                // since the property and the key differ.
                0 -> precision =
                    precisionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("precision",
                        "precision_one", reader)

                1 -> wholeNumber =
                    wholeNumberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wholeNumber",
                        "whole_number", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"precision_one": {}} yields precision as an empty map but throws
        // missingProperty for wholeNumber.
        return TrackingSummaryPercents(
            precision = precision ?: throw Util.missingProperty("precision", "precision_one", reader),
            wholeNumber = wholeNumber ?: throw Util.missingProperty("wholeNumber", "whole_number", reader)
            )
    }

    /**
     * Throws when value_ is null; callers needing null output wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: TrackingSummaryPercents?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("precision_one")
        precisionAdapter.toJson(writer, value_.precision)
        writer.name("whole_number")
        wholeNumberAdapter.toJson(writer, value_.wholeNumber)
        writer.endObject()
    }

    /**
     * Capacity 45 is the exact length: 21 characters of "GeneratedJsonAdapter(", 23 of
     * "TrackingSummaryPercents" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("TrackingSummaryPercents").append(')')
    }
}
