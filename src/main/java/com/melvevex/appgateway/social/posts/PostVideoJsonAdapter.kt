/*
 * Converts PostVideo to and from JSON with seven optional keys. Each key is read by one of four
 * delegate adapters created once from the shared Moshi instance, covering strings, longs, doubles
 * and a list of VideoSource. fromJson fills locals as keys arrive in any order and builds
 * PostVideo after the object closes, so a missing key and an explicit null both yield null. toJson
 * writes the same keys in declaration order.
 */
package com.melvevex.appgateway.social.posts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PostVideoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PostVideo>() {
  /**
   * A key's position in this list is the index selectName returns, and it is matched by branches 0
   * to 6 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("video_id", "object_id",
      "file_name", "file_size_bytes", "duration_seconds", "upload_elapsed_ms",
      "video_sources")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "videoId")

  /**
   * Shared by file_size_bytes and upload_elapsed_ms; a number with a fractional part in either key
   * makes reading throw rather than truncate.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "fileSizeBytes")

  /**
   * Integral JSON numbers are accepted too, so a duration of 12 reads as 12.0.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "durationSeconds")

  /**
   * The parameterized List type lets Moshi supply a collection adapter that reads each element
   * with the VideoSource adapter.
   */
  private val nullableListOfVideoSourceAdapter: JsonAdapter<List<VideoSource>?> =
      moshi.adapter<List<VideoSource>?>(Types.newParameterizedType(List::class.java,
      VideoSource::class.java), emptySet(), "videoSources")

  override fun fromJson(reader: JsonReader): PostVideo {
    var videoId: String? = null
    var objectId: String? = null
    var fileName: String? = null
    var fileSizeBytes: Long? = null
    var durationSeconds: Double? = null
    var uploadElapsedMs: Long? = null
    var videoSources: List<VideoSource>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, since each branch simply reassigns its local.
      when (reader.selectName(options)) {
        0 -> videoId = nullableStringAdapter.fromJson(reader)
        1 -> objectId = nullableStringAdapter.fromJson(reader)
        2 -> fileName = nullableStringAdapter.fromJson(reader)
        3 -> fileSizeBytes = nullableLongAdapter.fromJson(reader)
        4 -> durationSeconds = nullableDoubleAdapter.fromJson(reader)
        5 -> uploadElapsedMs = nullableLongAdapter.fromJson(reader)
        6 -> videoSources = nullableListOfVideoSourceAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes any nested object or array, so unknown structured values do
          // not derail the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PostVideo(
        videoId = videoId,
        objectId = objectId,
        fileName = fileName,
        fileSizeBytes = fileSizeBytes,
        durationSeconds = durationSeconds,
        uploadElapsedMs = uploadElapsedMs,
        videoSources = videoSources
    )
  }

  /**
   * Null fields are still handed to the delegates; whether the key then appears depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: PostVideo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("video_id")
    nullableStringAdapter.toJson(writer, value_.videoId)
    writer.name("object_id")
    nullableStringAdapter.toJson(writer, value_.objectId)
    writer.name("file_name")
    nullableStringAdapter.toJson(writer, value_.fileName)
    writer.name("file_size_bytes")
    nullableLongAdapter.toJson(writer, value_.fileSizeBytes)
    writer.name("duration_seconds")
    nullableDoubleAdapter.toJson(writer, value_.durationSeconds)
    writer.name("upload_elapsed_ms")
    nullableLongAdapter.toJson(writer, value_.uploadElapsedMs)
    writer.name("video_sources")
    nullableListOfVideoSourceAdapter.toJson(writer, value_.videoSources)
    writer.endObject()
  }

  /**
   * 31 is the exact result length: 21 for the prefix, 9 for PostVideo and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("PostVideo").append(')')
  }
}
