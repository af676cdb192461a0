/*
 * Converts UsageSummary to and from a JSON object with Moshi. fromJson reads the object once and
 * matches each key to an index in options. It keeps each value in a nullable local and builds the
 * data class only after endObject, so key order does not matter. A known key with a null value
 * fails at once with unexpectedNull, while a key that never appears fails at the end with
 * missingProperty. toJson writes all six keys in a fixed order through the same two delegate
 * adapters.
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
public class UsageSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<UsageSummary>() {
  /**
   * The order of these names fixes the indices 0 to 5 that selectName returns; reordering them
   * without changing the when branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("counts", "total_bytes_used",
      "image_bytes_used", "document_bytes_used", "total_bytes_remaining", "free_files_remaining")

  /**
   * Delegate for the counts map, taken from Moshi's registry with the boxed Long as the value
   * type, because a generic type argument cannot be primitive.
   */
  private val countsAdapter: JsonAdapter<Map<String, Long>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Long::class.javaObjectType), emptySet(), "counts")

  /**
   * This single adapter serves all five Long fields, even though its label names only the first.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "totalBytesUsed")

  public override fun fromJson(reader: JsonReader): UsageSummary {
    var counts: Map<String, Long>? = null
    var totalBytesUsed: Long? = null
    var imageBytesUsed: Long? = null
    var documentBytesUsed: Long? = null
    var totalBytesRemaining: Long? = null
    var freeFilesRemaining: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a key not in options; a duplicate known key overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        0 -> counts = countsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("counts",
            "counts", reader)
        1 -> totalBytesUsed = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "totalBytesUsed", "total_bytes_used", reader)
        2 -> imageBytesUsed = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "imageBytesUsed", "image_bytes_used", reader)
        3 -> documentBytesUsed = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "documentBytesUsed", "document_bytes_used", reader)
        4 -> totalBytesRemaining = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "totalBytesRemaining", "total_bytes_remaining", reader)
        5 -> freeFilesRemaining = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "freeFilesRemaining", "free_files_remaining", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: a body that lacks free_files_remaining still parses the other five fields, then
    // throws on this last argument.
    return UsageSummary(
        counts = counts ?: throw Util.missingProperty("counts", "counts", reader),
        totalBytesUsed = totalBytesUsed ?: throw Util.missingProperty("totalBytesUsed",
            "total_bytes_used", reader),
        imageBytesUsed = imageBytesUsed ?: throw Util.missingProperty("imageBytesUsed",
            "image_bytes_used", reader),
        documentBytesUsed = documentBytesUsed ?: throw Util.missingProperty("documentBytesUsed",
            "document_bytes_used", reader),
        totalBytesRemaining = totalBytesRemaining ?: throw Util.missingProperty("totalBytesRemaining",
            "total_bytes_remaining", reader),
        freeFilesRemaining = freeFilesRemaining ?: throw Util.missingProperty("freeFilesRemaining",
            "free_files_remaining", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: UsageSummary?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("counts")
    countsAdapter.toJson(writer, value_.counts)
    writer.name("total_bytes_used")
    longAdapter.toJson(writer, value_.totalBytesUsed)
    writer.name("image_bytes_used")
    longAdapter.toJson(writer, value_.imageBytesUsed)
    writer.name("document_bytes_used")
    longAdapter.toJson(writer, value_.documentBytesUsed)
    writer.name("total_bytes_remaining")
    longAdapter.toJson(writer, value_.totalBytesRemaining)
    writer.name("free_files_remaining")
    longAdapter.toJson(writer, value_.freeFilesRemaining)
    writer.endObject()
  }

  /**
   * The capacity 34 is the exact length of the built string: 21 + 12 + 1 characters.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UsageSummary").append(')') }
}
