/*
 * Converts Transcode to and from a JSON object with a single optional "status" key. Unlike the
 * other adapters here, it has no null or missing-key checks.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TranscodeJsonAdapter(moshi: Moshi) : JsonAdapter<Transcode>() {

  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val statusAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "status")

  override fun fromJson(reader: JsonReader): Transcode {
    reader.beginObject()
    var status: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null or an absent key both leave status null, so {} and {"status":null} decode
        // alike.
        0 -> status = statusAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Transcode(
        status = status
    )
  }

  /**
   * Throws on a null Transcode, while a null status is handed on to statusAdapter unchanged.
   */
  override fun toJson(writer: JsonWriter, value: Transcode?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Transcode)"
}
