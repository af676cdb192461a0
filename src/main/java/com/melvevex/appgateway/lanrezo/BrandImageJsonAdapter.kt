/*
 * Maps a BrandImage to and from a JSON object with the required keys "id", "url" and "filename".
 * fromJson gathers each value into a nullable local and builds the object only after the whole
 * JSON object is read, so keys may come in any order. A null value fails at once, and a missing
 * key fails at the end.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BrandImageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BrandImage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "filename")

  private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "id")

  /**
   * Serves both url and filename, since both are plain strings with no qualifiers.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("BrandImage").append(')') }

  override fun fromJson(reader: JsonReader): BrandImage {
    var id: Int? = null
    var url: String? = null
    var filename: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> id = this.idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> url = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        2 -> filename = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filename",
            "filename", reader)
        -1 -> {
          // Keys outside the three options land here and are discarded together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BrandImage(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      url = url ?: throw Util.missingProperty("url", "url", reader),
      filename = filename ?: throw Util.missingProperty("filename", "filename", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: BrandImage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.idAdapter.toJson(writer, value.id)
    writer.name("url")
    this.stringAdapter.toJson(writer, value.url)
    writer.name("filename")
    this.stringAdapter.toJson(writer, value.filename)
    writer.endObject()
  }

}
