/*
 * Reads and writes VideoCollection as a JSON object with Moshi. One shared Long adapter handles
 * perPage, total and page, a list adapter handles data, and a separate adapter handles paging.
 * fromJson collects values by option index in any key order and builds the result after endObject.
 * perPage, total, data and page must be present and non-null, while paging may be absent and then
 * stays null. toJson writes the keys in a fixed order.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress(
    "DEPRECATION",
    "ObjectLiteralToLambda",
    "RedundantNullableReturnType",
    "SpellCheckingInspection",
    "UNCHECKED_CAST"
)
public class VideoCollectionJsonAdapter(moshi: Moshi) : JsonAdapter<VideoCollection>() {
  /**
   * Unlike UsageSummary, these keys are camelCase like the Kotlin properties; indices 0 to 4 must
   * match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("perPage", "total", "data",
      "paging", "page")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "perPage")

  private val videoListAdapter: JsonAdapter<List<Video>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Video::class.java), emptySet(),
      "data")

  private val pagingAdapter: JsonAdapter<Paging?> = moshi.adapter(Paging::class.java, emptySet(),
      "paging")

  public override fun fromJson(reader: JsonReader): VideoCollection {
    var perPage: Long? = null
    var total: Long? = null
    var data_: List<Video>? = null
    var paging: Paging? = null
    var page: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"page":2,"perPage":25,"total":60,"data":[],"extra":1} matches indices 4, 0, 1, 2
      // and -1, giving page 2 with an empty list and null paging.
      when (reader.selectName(options)) {
        0 -> perPage = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("perPage",
            "perPage", reader)
        1 -> total = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        2 -> data_ = videoListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
            reader)
        // Unlike the other keys, this one has no null check, so paging alone may be null.
        3 -> paging = pagingAdapter.fromJson(reader)
        4 -> page = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VideoCollection(
        perPage = perPage ?: throw Util.missingProperty("perPage", "perPage", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader),
        data = data_ ?: throw Util.missingProperty("data_", "data", reader),
        paging = paging,
        page = page ?: throw Util.missingProperty("page", "page", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: VideoCollection?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("perPage")
    longAdapter.toJson(writer, value_.perPage)
    writer.name("total")
    longAdapter.toJson(writer, value_.total)
    writer.name("data")
    videoListAdapter.toJson(writer, value_.data)
    writer.name("paging")
    pagingAdapter.toJson(writer, value_.paging)
    writer.name("page")
    longAdapter.toJson(writer, value_.page)
    writer.endObject()
  }

  /**
   * The capacity 37 equals the length of the built string: 21 + 15 + 1 characters.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("VideoCollection").append(')') }
}
