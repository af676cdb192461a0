/*
 * Moshi adapter that reads and writes TrackingSummaryCollection as a JSON object with errors and
 * results keys. fromJson walks the object once, matches each name against the prebuilt options and
 * hands the value to a list adapter. Only after the loop does it check that both keys appeared.
 * toJson writes both keys in a fixed order.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class TrackingSummaryCollectionJsonAdapter(moshi: Moshi) :
    JsonAdapter<TrackingSummaryCollection>() {
    /**
     * selectName returns the index in this list: 0 for errors, 1 for results, -1 for any other
     * name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("errors", "results")

    /**
     * Elements are typed as Any, so each error entry decodes into whatever Moshi's standard object
     * adapter makes of it: map, list, string, number, boolean or null.
     */
    private val errorsAdapter: JsonAdapter<List<Any?>> =
        moshi.adapter<List<Any?>>(Types.newParameterizedType(MutableList::class.java, Any::class.java),
            emptySet<Annotation>(), "errors")

    private val resultsAdapter: JsonAdapter<List<TrackingSummary>> =
        moshi.adapter<List<TrackingSummary>>(Types.newParameterizedType(MutableList::class.java,
            TrackingSummary::class.java), emptySet<Annotation>(), "results")

    override fun fromJson(reader: JsonReader): TrackingSummaryCollection {
        var errors: List<Any?>? = null
        var results: List<TrackingSummary>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but null fails here, separately from the missing-key check
                // after the loop.
                0 -> errors = errorsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errors",
                    "errors", reader)

                1 -> results = resultsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("results",
                    "results", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"results": []} gets through the loop but throws missingProperty for errors
        // here.
        return TrackingSummaryCollection(
            errors = errors ?: throw Util.missingProperty("errors", "errors", reader),
            results = results ?: throw Util.missingProperty("results", "results", reader)
            )
    }

    override fun toJson(writer: JsonWriter, value_: TrackingSummaryCollection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errors")
        errorsAdapter.toJson(writer, value_.errors)
        writer.name("results")
        resultsAdapter.toJson(writer, value_.results)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("TrackingSummaryCollection").append(')')
    }
}
