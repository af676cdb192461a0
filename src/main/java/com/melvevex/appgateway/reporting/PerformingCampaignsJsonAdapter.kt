/*
 * Converts PerformingCampaigns to and from a JSON object with errors, top and bottom keys. One
 * PerformingCampaignMetrics adapter is reused for both top and bottom. fromJson collects a value
 * per key and constructs the object after the closing brace, and toJson writes the three keys in
 * order.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PerformingCampaignsJsonAdapter (moshi: Moshi) : JsonAdapter<PerformingCampaigns>() {
    public override fun fromJson(reader: JsonReader): PerformingCampaigns {
        var errors: String? = null
        var top: PerformingCampaignMetrics? = null
        var bottom: PerformingCampaignMetrics? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // errors may be null or absent. top and bottom throw on an explicit null here and on
            // absence below, and unknown keys are skipped.
            when (reader.selectName(options)) {
                0 -> errors = errorsAdapter.fromJson(reader)
                1 -> top = metricsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("top", "top", reader)
                2 -> bottom = metricsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bottom", "bottom", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PerformingCampaigns(
                errors = errors,
                top = top ?: throw Util.missingProperty("top", "top", reader),
                bottom = bottom ?: throw Util.missingProperty("bottom", "bottom", reader))
    }

    public override fun toJson(writer: JsonWriter, value_: PerformingCampaigns?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errors")
        errorsAdapter.toJson(writer, value_.errors)
        writer.name("top")
        metricsAdapter.toJson(writer, value_.top)
        writer.name("bottom")
        metricsAdapter.toJson(writer, value_.bottom)
        writer.endObject()
    }

    /**
     * 41 is 21 characters of prefix, 19 of name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PerformingCampaigns").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("errors", "top", "bottom")

    private val errorsAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "errors")

    /**
     * It is named after top but shared with bottom, since both have the same type.
     */
    private val metricsAdapter: JsonAdapter<PerformingCampaignMetrics> = moshi.adapter(PerformingCampaignMetrics::class.java, emptySet(), "top")
}
