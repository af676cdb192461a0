/*
 * Describes one video's identifiers, file size, duration, upload timing and sources. Every field
 * is nullable with no default, so each must be passed explicitly, and the adapter passes null for
 * any missing key.
 */
package com.melvevex.appgateway.social.posts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostVideo(
  @Json(name = "video_id")
  val videoId: String?,
  @Json(name = "object_id")
  val objectId: String?,
  @Json(name = "file_name")
  val fileName: String?,
  @Json(name = "file_size_bytes")
  val fileSizeBytes: Long?,
  @Json(name = "duration_seconds")
  val durationSeconds: Double?,
  @Json(name = "upload_elapsed_ms")
  val uploadElapsedMs: Long?,
  @Json(name = "video_sources")
  val videoSources: List<VideoSource>?
) {
  companion object
}
