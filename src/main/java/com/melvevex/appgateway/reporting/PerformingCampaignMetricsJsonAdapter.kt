/*
 * Reads and writes PerformingCampaignMetrics as a JSON object of four arrays. fromJson matches
 * each key against options, decodes the array with a list adapter for that element type, and
 * builds the object after the closing brace. toJson emits the four keys in a fixed order. Each
 * list adapter is requested from the Moshi passed to the constructor, parameterized as a List of
 * its metric class.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PerformingCampaignMetricsJsonAdapter (moshi: Moshi) : JsonAdapter<PerformingCampaignMetrics>() {
    public override fun fromJson(reader: JsonReader): PerformingCampaignMetrics  {
        var openRate: List<CampaignOpenRateMetric>? = null
        var opens: List<CampaignOpensMetric>? = null
        var clickRate: List<CampaignClickRateMetric>? = null
        var clicks: List<CampaignClicksMetric>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys (-1) are skipped with their values, and a repeated key keeps the last
            // value. A JSON null for any of the four arrays throws unexpectedNull immediately.
            when (reader.selectName(options)) {
                0 -> openRate = openRateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("openRate", "open_rate", reader)
                1 -> opens = opensAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("opens", "opens", reader)
                2 -> clickRate = clickRateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("clickRate", "click_rate", reader)
                3 -> clicks = clicksAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("clicks", "clicks", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four fields are required, so a key absent from the object throws missingProperty,
        // naming both the Kotlin and the JSON name.
        return PerformingCampaignMetrics(
                openRate = openRate ?: throw Util.missingProperty("openRate", "open_rate", reader),
                opens = opens ?: throw Util.missingProperty("opens", "opens", reader),
                clickRate = clickRate ?: throw Util.missingProperty("clickRate", "click_rate", reader),
                clicks = clicks ?: throw Util.missingProperty("clicks", "clicks", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: PerformingCampaignMetrics?) {
        // A null value is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("open_rate")
        openRateAdapter.toJson(writer, value_.openRate)
        writer.name("opens")
        opensAdapter.toJson(writer, value_.opens)
        writer.name("click_rate")
        clickRateAdapter.toJson(writer, value_.clickRate)
        writer.name("clicks")
        clicksAdapter.toJson(writer, value_.clicks)
        writer.endObject()
    }

    /**
     * 47 is the exact length: a 21-character prefix, the 25-character class name and the closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("PerformingCampaignMetrics").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("open_rate", "opens", "click_rate", "clicks")

    /**
     * Types.newParameterizedType keeps the element type so that Moshi can pick the adapter for
     * each metric class.
     */
    private val openRateAdapter: JsonAdapter<List<CampaignOpenRateMetric>> = moshi.adapter(Types.newParameterizedType(List::class.java, CampaignOpenRateMetric::class.java), emptySet(), "openRate")

    private val opensAdapter: JsonAdapter<List<CampaignOpensMetric>> = moshi.adapter(Types.newParameterizedType(List::class.java, CampaignOpensMetric::class.java), emptySet(), "opens")

    private val clickRateAdapter: JsonAdapter<List<CampaignClickRateMetric>> = moshi.adapter(Types.newParameterizedType(List::class.java, CampaignClickRateMetric::class.java), emptySet(), "clickRate")

    private val clicksAdapter: JsonAdapter<List<CampaignClicksMetric>> = moshi.adapter(Types.newParameterizedType(List::class.java, CampaignClicksMetric::class.java), emptySet(), "clicks")
}
