/*
 * Converts CampaignStatsCollection to and from a two-key JSON object, handing each list to a
 * collection adapter fetched from Moshi when this adapter is built. fromJson accepts the keys in
 * either order and skips unknown ones. It builds the value only after both lists have been read,
 * so an absent or null list fails with a JsonDataException instead of defaulting to an empty list.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CampaignStatsCollectionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CampaignStatsCollection>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "errors",
        "results",
    )

    /**
     * The parameterized List type lets Moshi pick a list adapter; with Any elements, JSON objects
     * come back as maps, arrays as lists and numbers as Double.
     */
    private val errorsAdapter: JsonAdapter<List<Any>> = moshi.adapter<List<Any>>(
        Types.newParameterizedType(
            List::class.java,
            Any::class.java,
        ),
        emptySet(),
        "errors",
    )

    /**
     * Each results element goes through the CampaignStats adapter, so one malformed entry fails
     * the whole collection.
     */
    private val resultsAdapter: JsonAdapter<List<CampaignStats>> = moshi.adapter<List<CampaignStats>>(
        Types.newParameterizedType(
            List::class.java,
            CampaignStats::class.java,
        ),
        emptySet(),
        "results",
    )

    override fun toJson(
        writer: JsonWriter,
        value_: CampaignStatsCollection?,
    ) {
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

    override fun fromJson(reader: JsonReader): com.melvevex.appgateway.reporting.CampaignStatsCollection {
        reader.beginObject()
        var errors: List<Any>? = null
        var results: List<CampaignStats>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> errors = errorsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "errors",
                    "errors",
                    reader,
                )
                // An empty JSON array is accepted and yields an empty list; only a JSON null is
                // rejected here.
                1 -> results = resultsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "results",
                    "results",
                    reader,
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (errors == null) {
            throw Util.missingProperty("errors", "errors", reader)
        }
        if (results == null) {
            throw Util.missingProperty("results", "results", reader)
        }
        return CampaignStatsCollection(
            errors = errors,
            results = results,
        )
    }

    /**
     * 45 is the exact length: 21 prefix characters, 23 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("CampaignStatsCollection").append(')')
    }
}
