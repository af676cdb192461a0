/*
 * Reads and writes Paging as a JSON object with two required string keys, "last" and "first",
 * using one shared String adapter. Any other key is skipped, and a null or absent value for either
 * key throws.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PagingJsonAdapter(moshi: Moshi) : JsonAdapter<Paging>() {
  private val options: JsonReader.Options = JsonReader.Options.of("last", "first")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "last")

  /**
   * 28 is the length of "GeneratedJsonAdapter(Paging)".
   */
  public override fun toString(): String = StringBuilder(28)
      .append("GeneratedJsonAdapter(").append("Paging").append(')')
      .toString()

  public override fun fromJson(reader: JsonReader): Paging {
    var last: String? = null
    var first: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // Index 0 is "last" and 1 is "first", following the order in options. A JSON null here
        // throws instead of being stored.
        0 -> last = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("last", "last", reader)
        1 -> first = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("first", "first", reader)
      }
    }
    reader.endObject()
    // Reaching this point with a null local means the key was absent from the object.
    return Paging(
        last = last ?: throw Util.missingProperty("last", "last", reader),
        first = first ?: throw Util.missingProperty("first", "first", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Paging?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("last")
    stringAdapter.toJson(writer, value_.last)
    writer.name("first")
    stringAdapter.toJson(writer, value_.first)
    writer.endObject()
  }
}
