/*
 * Reads and writes PerformingLinks as a JSON object with the keys max_campaign_reached, errors,
 * top and bottom. Three adapters are taken from Moshi once, in the constructor, and reused on
 * every call; the metrics adapter serves both top and bottom. fromJson collects values into
 * nullable locals in any key order and builds the object after endObject, while toJson always
 * writes all four keys in the order listed.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PerformingLinksJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PerformingLinks>() {
  /**
   * The positions in this list are the indices selectName returns, so the branches 0 to 3 in the
   * when below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("max_campaign_reached", "errors", "top", "bottom")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "maxCampaignReached")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "errors")

  private val performingLinkMetricsAdapter: JsonAdapter<PerformingLinkMetrics> =
      moshi.adapter<PerformingLinkMetrics>(PerformingLinkMetrics::class.java, emptySet(), "top")

  override fun fromJson(reader: JsonReader): PerformingLinks {
    var maxCampaignReached: Boolean? = null
    var errors: String? = null
    var top: PerformingLinkMetrics? = null
    var bottom: PerformingLinkMetrics? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          maxCampaignReached = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxCampaignReached",
              "max_campaign_reached", reader)
        }
        // errors is the only optional field. A JSON null is stored as is, and a missing key leaves
        // it null instead of failing.
        1 -> errors = stringAdapter.fromJson(reader)
        2 -> {
          top = performingLinkMetricsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top",
              reader)
        }
        3 -> {
          bottom = performingLinkMetricsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottom",
              "bottom", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing required keys are checked in argument order, so input that lacks both top and bottom
    // reports top first.
    return PerformingLinks(maxCampaignReached = maxCampaignReached ?: throw Util.missingProperty("maxCampaignReached", "max_campaign_reached", reader), errors = errors, top =
        top ?: throw Util.missingProperty("top", "top", reader), bottom =
        bottom ?: throw Util.missingProperty("bottom", "bottom", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PerformingLinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("max_campaign_reached")
    booleanAdapter.toJson(writer, value_.maxCampaignReached)
    writer.name("errors")
    stringAdapter.toJson(writer, value_.errors)
    writer.name("top")
    performingLinkMetricsAdapter.toJson(writer, value_.top)
    writer.name("bottom")
    performingLinkMetricsAdapter.toJson(writer, value_.bottom)
    writer.endObject()
  }

  /**
   * 37 is the exact length: 21 characters for the prefix, 15 for the type name and 1 for ')'.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(")
      append("PerformingLinks")
      append(')')
  }
}
