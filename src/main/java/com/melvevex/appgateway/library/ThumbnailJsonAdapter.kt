/*
 * Converts Thumbnail to and from a JSON object with keys width, height and url. While reading,
 * each field is collected into a nullable local, and the object is built only after the whole JSON
 * object is consumed.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ThumbnailJsonAdapter(moshi: Moshi) : JsonAdapter<Thumbnail>() {

  private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "url")

  /**
   * A single Int adapter serves both width and height, since both are Int-valued.
   */
  private val widthAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "width")

  private val urlAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "url")

  /**
   * Keys may arrive in any order, and a repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): Thumbnail {
    var width: Int? = null
    var height: Int? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> width = widthAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
            reader)
        1 -> height = widthAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
            reader)
        // Each of the three fields rejects an explicit null through unexpectedNull.
        2 -> url = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the input throws missingProperty, so {"width":1,"height":2} fails for lack
    // of url.
    return Thumbnail(
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Thumbnail?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in the order width, height, url.
    writer.beginObject()
    writer.name("width")
    widthAdapter.toJson(writer, value.width)
    writer.name("height")
    widthAdapter.toJson(writer, value.height)
    writer.name("url")
    urlAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Thumbnail)"
}
