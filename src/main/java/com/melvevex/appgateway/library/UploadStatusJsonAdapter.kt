/*
 * Converts UploadStatus to and from a JSON object with keys file_id, status and description. Each
 * key is read into a nullable local, and the result is constructed once the object ends. file_id
 * and status are required and non-null, while description may be absent or null. Serialization of
 * the FileStatus value is left entirely to the adapter Moshi supplies for that type.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.files.model.FileStatus

class UploadStatusJsonAdapter(moshi: Moshi) : JsonAdapter<UploadStatus>() {

  /**
   * The order of these names fixes the indices 0, 1 and 2 used in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("file_id", "status",
      "description")

  private val fileIdAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "fileId")

  private val statusAdapter: JsonAdapter<FileStatus> = moshi.adapter<FileStatus>(FileStatus::class.java,
      emptySet(), "status")

  private val descriptionAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "description")

  override fun fromJson(reader: JsonReader): UploadStatus {
    var fileId: Int? = null
    var status: FileStatus? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> fileId = fileIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileId",
            "file_id", reader)
        1 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        // Description skips the null check, so a JSON null or a missing key both leave it null.
        2 -> description = descriptionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object with file_id 7 and a valid status but no description yields description
    // null, while dropping file_id throws missingProperty.
    return UploadStatus(
        fileId = fileId ?: throw Util.missingProperty("fileId", "file_id", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        description = description
    )
  }

  override fun toJson(writer: JsonWriter, value: UploadStatus?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Always writes all three keys in the order file_id, status, description.
    writer.beginObject()
    writer.name("file_id")
    fileIdAdapter.toJson(writer, value.fileId)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("description")
    descriptionAdapter.toJson(writer, value.description)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(UploadStatus)"
}
