/*
 * Converts Privacy to and from a JSON object with the keys add, view, download, comments and
 * embed, all of them required. fromJson fills nullable locals while it scans keys in any order and
 * skips unknown ones. It constructs Privacy only when all five were seen. toJson writes the five
 * keys in the order of options.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PrivacyJsonAdapter(moshi: Moshi) : JsonAdapter<Privacy>() {
  private val options: JsonReader.Options = JsonReader.Options.of("add", "view", "download",
      "comments", "embed")

  /**
   * Shared by the two boolean keys, add and download. stringAdapter below serves view, comments
   * and embed.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "add")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "view")

  /**
   * 29 is the length of "GeneratedJsonAdapter(Privacy)".
   */
  public override fun toString(): String = StringBuilder(29)
      .append("GeneratedJsonAdapter(").append("Privacy").append(')')
      .toString()

  public override fun fromJson(reader: JsonReader): Privacy {
    var add: Boolean? = null
    var view: String? = null
    var download: Boolean? = null
    var comments: String? = null
    var embed: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the position of the key in options, so branch 2 is "download". A key that
      // is not listed yields -1.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // Every field is required, so a null from any adapter throws immediately through
        // Util.unexpectedNull, naming the property and the JSON key.
        0 -> add = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("add", "add", reader)
        1 -> view = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("view", "view", reader)
        2 -> download = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("download", "download", reader)
        3 -> comments = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comments", "comments", reader)
        4 -> embed = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("embed", "embed", reader)
      }
    }
    reader.endObject()
    // A local that is still null here means its key was absent. The first such field in this list
    // is the one reported.
    return Privacy(
        add = add ?: throw Util.missingProperty("add", "add", reader),
        view = view ?: throw Util.missingProperty("view", "view", reader),
        download = download ?: throw Util.missingProperty("download", "download", reader),
        comments = comments ?: throw Util.missingProperty("comments", "comments", reader),
        embed = embed ?: throw Util.missingProperty("embed", "embed", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Privacy?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("add")
    booleanAdapter.toJson(writer, value_.add)
    writer.name("view")
    stringAdapter.toJson(writer, value_.view)
    writer.name("download")
    booleanAdapter.toJson(writer, value_.download)
    writer.name("comments")
    stringAdapter.toJson(writer, value_.comments)
    writer.name("embed")
    stringAdapter.toJson(writer, value_.embed)
    writer.endObject()
  }
}
