/*
 * Converts UploadUrlObject to and from a JSON object with the keys object_id, thumbnail_upload_url
 * and upload_url, all passed through one shared String adapter. fromJson fills nullable locals
 * while it scans keys in any order. It builds the object only after the closing brace, so an
 * explicit JSON null fails at its key and an absent key fails after endObject. toJson writes the
 * three keys in a fixed order and rejects a null value.
 */
package com.melvevex.appgateway.social.video

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class UploadUrlObjectJsonAdapter(moshi: Moshi) : JsonAdapter<UploadUrlObject>() {
  /**
   * The option indexes 0, 1 and 2 match the when branches in fromJson, so reordering these names
   * would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("object_id",
      "thumbnail_upload_url", "upload_url")

  /**
   * The one String adapter serves all three fields, even though only objectId is named here.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "objectId")

  override fun fromJson(reader: JsonReader): UploadUrlObject {
    var objectId: String? = null
    var thumbnailUploadUrl: String? = null
    var uploadUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> objectId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("objectId",
            "object_id", reader)
        1 -> thumbnailUploadUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
            "thumbnailUploadUrl", "thumbnail_upload_url", reader)
        2 -> uploadUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("uploadUrl",
            "upload_url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so, for example, a body without upload_url
    // throws missingProperty for it. A duplicate key keeps the last value read.
    return UploadUrlObject(
        objectId = objectId ?: throw missingProperty("objectId", "object_id", reader),
        thumbnailUploadUrl = thumbnailUploadUrl ?: throw missingProperty(
            "thumbnailUploadUrl", "thumbnail_upload_url", reader),
        uploadUrl = uploadUrl ?: throw missingProperty("uploadUrl", "upload_url", reader))
  }

  override fun toJson(writer: JsonWriter, value_: UploadUrlObject?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("object_id")
    stringAdapter.toJson(writer, value_.objectId)
    writer.name("thumbnail_upload_url")
    stringAdapter.toJson(writer, value_.thumbnailUploadUrl)
    writer.name("upload_url")
    stringAdapter.toJson(writer, value_.uploadUrl)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("UploadUrlObject").append(')')
  }
}
