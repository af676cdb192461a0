/*
 * Maps LanreZoImage to and from a JSON object with "id", "url" and "filename", all of them
 * required. Values collect in nullable locals while keys arrive in any order, and unknown keys are
 * skipped. After the closing brace, any local still null raises missingProperty. A key that is
 * present with JSON null fails immediately with unexpectedNull instead.
 */
package com.melvevex.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 *
 * Reference to [LanreZoImage]
 *
 */
class LanreZoImageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LanreZoImage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "filename")

  /**
   * Built for the primitive int type; its result is stored in id only after the null check.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * Shared by both url and filename.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun toJson(writer: JsonWriter, value: LanreZoImage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("filename")
    stringAdapter.toJson(writer, value.filename)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): LanreZoImage {
    reader.beginObject()
    var id: Int? = null
    var url: String? = null
    var filename: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> {
        // Duplicate keys overwrite: a second "id" replaces the first value.
        id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
      }
      1 -> {
        url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
      }
      2 -> {
        filename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filename",
            "filename", reader)
      }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in parameter order, so when several keys are missing the error names id
    // before url or filename.
    return LanreZoImage(
        id = id ?: throw Util.missingProperty("id", "id", reader),
      url = url ?: throw Util.missingProperty("url", "url", reader),
        filename = filename ?: throw Util.missingProperty("filename", "filename", reader)
    )
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"LanreZoImage"})"
}
