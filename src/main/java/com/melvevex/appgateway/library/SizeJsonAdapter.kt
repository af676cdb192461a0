/*
 * Reads and writes Size as a JSON object, mapping the property linkWithPlayButton to the key
 * link_with_play_button and the other properties to keys of the same name. All four keys are
 * required: fromJson throws on a null value as soon as it is read, and on a missing key once the
 * object ends. toJson emits the four keys in the order of options.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SizeJsonAdapter(moshi: Moshi) : JsonAdapter<Size>() {
  private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "link",
      "link_with_play_button")

  /**
   * One Long adapter serves both width and height.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "width")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "link")

  /**
   * 26 is the length of "GeneratedJsonAdapter(Size)".
   */
  public override fun toString(): String = StringBuilder(26)
      .append("GeneratedJsonAdapter(").append("Size").append(')')
      .toString()

  public override fun fromJson(reader: JsonReader): Size {
    var width: Long? = null
    var height: Long? = null
    var link: String? = null
    var linkWithPlayButton: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 3 must stay paired with "link_with_play_button", because keys are matched by their
      // position in options, not by name.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> width = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
        1 -> height = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
        2 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
        3 -> linkWithPlayButton = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("linkWithPlayButton", "link_with_play_button", reader)
      }
    }
    reader.endObject()
    // Fields are checked in constructor order, so if both width and link are absent, the error
    // names width.
    return Size(
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        link = link ?: throw Util.missingProperty("link", "link", reader),
        linkWithPlayButton = linkWithPlayButton ?:
            throw Util.missingProperty("linkWithPlayButton", "link_with_play_button", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Size?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("width")
    longAdapter.toJson(writer, value_.width)
    writer.name("height")
    longAdapter.toJson(writer, value_.height)
    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.name("link_with_play_button")
    stringAdapter.toJson(writer, value_.linkWithPlayButton)
    writer.endObject()
  }
}
