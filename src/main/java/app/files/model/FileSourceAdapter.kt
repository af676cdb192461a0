/*
 * Moshi adapter that maps a FileSource to and from a bare JSON string holding its name.
 */
package app.files.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

object FileSourceAdapter : JsonAdapter<FileSource>() {
    override fun fromJson(
        reader: JsonReader,
    ): FileSource? {
        return FileSource(reader.nextString()!!)
    }

    override fun toJson(
        writer: JsonWriter,
        value: FileSource?,
    ) {
        // A null value is written as JSON null.
        writer.value(value?.name)
    }
}
