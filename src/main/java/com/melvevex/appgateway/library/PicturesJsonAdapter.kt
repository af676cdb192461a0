/*
 * Maps Pictures to and from a JSON object whose single required key "sizes" holds an array. The
 * array is decoded as List<Size> by a collection adapter that Moshi builds from the parameterized
 * type.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class PicturesJsonAdapter(moshi: Moshi) : JsonAdapter<Pictures>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sizes")

  /**
   * Each array element is handled by the adapter Moshi resolves for Size. An empty array is
   * accepted; only null or absence fails.
   */
  private val listOfSizeAdapter: JsonAdapter<List<Size>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      Size::class.java), emptySet(), "sizes")

  /**
   * 30 is the length of "GeneratedJsonAdapter(Pictures)".
   */
  public override fun toString(): String = StringBuilder(30)
      .append("GeneratedJsonAdapter(").append("Pictures").append(')')
      .toString()

  public override fun fromJson(reader: JsonReader): Pictures {
    var sizes: List<Size>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> sizes = listOfSizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sizes", "sizes", reader)
      }
    }
    reader.endObject()
    // A missing "sizes" key throws through Util.missingProperty rather than yielding an empty
    // list.
    return Pictures(
        sizes = sizes ?: throw Util.missingProperty("sizes", "sizes", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Pictures?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sizes")
    listOfSizeAdapter.toJson(writer, value_.sizes)
    writer.endObject()
  }
}
