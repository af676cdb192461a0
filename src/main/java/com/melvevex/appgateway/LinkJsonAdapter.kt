/*
 * Reads and writes Link as a JSON object with one optional href string and skips any other names.
 */
package com.melvevex.appgateway

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LinkJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Link>() {
  private val options: JsonReader.Options = JsonReader.Options.of("href")

  /**
   * The adapter is nullable, so a JSON null href comes through as null instead of failing.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "href")

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Link").append(')')
  }

  override fun fromJson(reader: JsonReader): Link {
    var href: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> href = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // A missing href and an explicit null href both give Link(null), while {"href":"a"} gives
    // Link("a").
    return Link(
        href = href
    )
  }

  public override fun toJson(writer: JsonWriter, value: Link?) {
    // Only the Link itself must be non-null. A null href is still handed to stringAdapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    stringAdapter.toJson(writer, value.href)
    writer.endObject()
  }
}
