/*
 * Reads and writes Stats as a JSON object with one "plays" field. It streams through a JsonReader
 * or JsonWriter and hands the number itself to a Long adapter obtained from Moshi.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StatsJsonAdapter(moshi: Moshi) : JsonAdapter<Stats>() {

  /**
   * In selectName, index 0 refers to "plays" and any other name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("plays")

  private val playsAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "plays")

  override fun fromJson(reader: JsonReader): Stats {
    var plays: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null result from the adapter throws here; only an absent key falls back to zero.
        0 -> plays = playsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plays", "plays",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {} gives plays 0, and {"plays":5,"x":1} gives 5 with x skipped.
    return Stats(
        plays = plays ?: 0L
    )
  }

  override fun toJson(writer: JsonWriter, value: Stats?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("plays")
    playsAdapter.toJson(writer, value.plays)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Stats)"
}
