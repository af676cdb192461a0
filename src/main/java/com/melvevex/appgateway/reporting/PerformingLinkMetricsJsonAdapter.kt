/*
 * Converts PerformingLinkMetrics to and from a JSON object with the keys unique_clicks and
 * total_clicks, each holding a list of LinkClickMetric. One list adapter, taken from Moshi in the
 * constructor, serves both keys when reading and when writing.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PerformingLinkMetricsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PerformingLinkMetrics>() {
  /**
   * Order matters here. selectName returns 0 for unique_clicks and 1 for total_clicks, which are
   * the indices the when branches below match on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("unique_clicks", "total_clicks")

  private val linkClicksListAdapter: JsonAdapter<List<LinkClickMetric>> =
      moshi.adapter<List<LinkClickMetric>>(Types.newParameterizedType(List::class.java,
      LinkClickMetric::class.java), emptySet(), "uniqueClicks")

  override fun fromJson(reader: JsonReader): PerformingLinkMetrics {
    var uniqueClicks: List<LinkClickMetric>? = null
    var totalClicks: List<LinkClickMetric>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          uniqueClicks = linkClicksListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueClicks",
              "unique_clicks", reader)
        }
        1 -> {
          totalClicks = linkClicksListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalClicks",
              "total_clicks", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys are required. For {"unique_clicks": [], "x": 1}, the x pair is skipped and
    // total_clicks stays null, so missingProperty is thrown. If a key appears twice, its last
    // value wins.
    return PerformingLinkMetrics(uniqueClicks ?: throw Util.missingProperty("uniqueClicks", "unique_clicks", reader),
        totalClicks ?: throw Util.missingProperty("totalClicks", "total_clicks", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PerformingLinkMetrics?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("unique_clicks")
    linkClicksListAdapter.toJson(writer, value_.uniqueClicks)
    writer.name("total_clicks")
    linkClicksListAdapter.toJson(writer, value_.totalClicks)
    writer.endObject()
  }

  /**
   * The capacity of 43 is the exact length: 21 characters for "GeneratedJsonAdapter(", 21 for the
   * type name and 1 for ')'.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(")
      append("PerformingLinkMetrics")
      append(')')
  }
}
