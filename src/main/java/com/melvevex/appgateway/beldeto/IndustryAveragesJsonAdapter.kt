/*
 * Maps IndustryAverages to a JSON object whose only member is "industries", and passes the map to
 * an adapter that Moshi supplies for Map<String, IndustryStatistics>. Reading needs that member to
 * be present and non-null, and it skips any other member.
 */
package com.melvevex.appgateway.beldeto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Converts JSON to and from [IndustryAverages].
 */
class IndustryAveragesJsonAdapter(moshi: Moshi) : JsonAdapter<IndustryAverages>() {
  /**
   * selectName returns 0 for "industries" and -1 for any other name.
   */
  private val options: Options = Options.of("industries")

  private val industriesAdapter: JsonAdapter<Map<String, IndustryStatistics>> =
    moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, IndustryStatistics::class.java),
        emptySet(), "industries")

  public override fun toJson(writer: JsonWriter, value: IndustryAverages?) {
    // A null value is refused here instead of being written as JSON null, so callers must wrap the
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("industries")
    industriesAdapter.toJson(writer, value.industries)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): IndustryAverages {
    var industries: Map<String, IndustryStatistics>? = null
    reader.beginObject()
    loop@ while (reader.hasNext()) {
      // -1 marks an unknown member; skipping both its name and its value leaves the reader at the
      // next member.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null fails at once, and when the key appears twice the last value read is kept.
        0 -> industries = industriesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("industries",
            "industries", reader)
      }
    }
    reader.endObject()
    // Fails when the member never appeared, so an empty object {} throws here.
    return IndustryAverages(
        industries = industries ?: throw Util.missingProperty("industries", "industries", reader)
    )
  }

  /**
   * Capacity 38 is the exact length of the result: 21 + 16 + 1 characters.
   */
  public override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("IndustryAverages").append(')')
  }
}
