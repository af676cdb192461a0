/*
 * Serializes Note to a JSON object with note_id, created_at and content, and parses it back.
 * Parsing starts from the same defaults as the data class and overwrites a field only when its key
 * appears, so content is the only required key. An explicit null is rejected for each of the three
 * keys. The Date format comes from whatever Date adapter the Moshi instance supplies.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.util.Date

class NoteJsonAdapter(moshi: Moshi) : JsonAdapter<Note>() {
    private val options: JsonReader.Options = JsonReader.Options.of("note_id","created_at", "content")
    /**
     * One String adapter serves both note_id and content.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java, emptySet(), "createdAt")

    override fun fromJson(reader: JsonReader): Note {
        var id = ""
        // Example: {"content":"hi"} leaves this default untouched, so createdAt is the moment
        // parsing ran.
        var createdAt = Date()
        var content: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "note_id", reader)
                1 -> createdAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                2 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The locals already hold the defaults, so id and createdAt are passed explicitly rather
        // than relying on the data class defaults.
        return Note(id, createdAt,
                content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Note?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("note_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("created_at")
        dateAdapter.toJson(writer, value.createdAt)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(26)
                .append("GeneratedJsonAdapter(")
                .append("Note")
                .append(')')
                .toString()
    }
}
