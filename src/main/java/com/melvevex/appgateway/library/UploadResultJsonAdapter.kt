/*
 * Maps UploadResult to and from a JSON object whose only key is file_id, while Kotlin code and
 * error messages use the property name fileId. The id must be present and non-null.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UploadResultJsonAdapter(moshi: Moshi) : JsonAdapter<UploadResult>() {

    /**
     * Options hold the JSON name file_id rather than the Kotlin name, so selectName matches the
     * key as it appears in the JSON.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("file_id")

    private val fileIdAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "fileId")

    /**
     * Example: {"file_id":"a1","extra":true} yields fileId a1 with extra skipped, {} throws
     * missingProperty, and {"file_id":null} throws unexpectedNull.
     */
    override fun fromJson(reader: JsonReader): UploadResult {
        var fileId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> fileId = fileIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fileId", "file_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UploadResult(
            fileId = fileId ?: throw Util.missingProperty("fileId", "file_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UploadResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes the key as file_id so the output reads back through fromJson.
        writer.beginObject()
        writer.name("file_id")
        fileIdAdapter.toJson(writer, value.fileId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UploadResult)"
}
