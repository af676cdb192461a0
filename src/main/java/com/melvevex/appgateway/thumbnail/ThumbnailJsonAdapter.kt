/*
 * Converts Thumbnail to and from a JSON object with the string keys status and thumbnailUrl, both
 * required and non-null. fromJson accepts the keys in any order, skips unknown ones and builds the
 * Thumbnail once the object closes. toJson writes both keys in that fixed order and refuses a null
 * value.
 */
package com.melvevex.appgateway.thumbnail

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ThumbnailJsonAdapter(moshi: Moshi) : JsonAdapter<Thumbnail>() {
  /**
   * Index 0 selects the status branch and index 1 selects the thumbnailUrl branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "thumbnailUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  override fun fromJson(reader: JsonReader): Thumbnail {
    var status: String? = null
    var thumbnailUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails immediately, before the rest of the object is read.
        0 -> status = stringAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status",
            reader)
        1 -> thumbnailUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("thumbnailUrl",
            "thumbnailUrl", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key throws missingProperty; for example, {"status":"ok"} fails on thumbnailUrl. A
    // repeated key keeps its last value.
    return Thumbnail(
        status = status ?: throw missingProperty("status", "status", reader),
        thumbnailUrl = thumbnailUrl ?: throw missingProperty("thumbnailUrl", "thumbnailUrl",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Thumbnail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("thumbnailUrl")
    stringAdapter.toJson(writer, value_.thumbnailUrl)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("Thumbnail").append(')')
  }
}
