/*
 * Converts PostImage to and from a JSON object with the keys image_id and url. Reading collects
 * each known key into a local variable, skips unknown keys, and builds the object after the
 * closing brace. Writing always emits both keys in a fixed order.
 */
package com.melvevex.appgateway.social.posts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PostImageJsonAdapter(moshi: Moshi) : JsonAdapter<PostImage>() {
  /**
   * The order of these names gives the indices that selectName returns, which the branches in
   * fromJson match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("image_id", "url")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "imageId")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "url")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PostImage").append(')') }

  /**
   * A repeated key overwrites the earlier value. An explicit null for url fails at once, while a
   * missing url fails only after the whole object has been read.
   */
  override fun fromJson(reader: JsonReader): PostImage {
    var imageId: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> imageId = nullableStringAdapter.fromJson(reader)
        1 -> url = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("url", "url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PostImage(
        imageId = imageId,
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  /**
   * Null is rejected here, so a nullable PostImage must go through nullSafe(). Whether a null
   * image_id is written depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: PostImage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image_id")
    nullableStringAdapter.toJson(writer, value.imageId)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
