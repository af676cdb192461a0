/*
 * Reads and writes ScheduleErrorMessage as a two-key JSON object. fromJson collects both strings
 * into nullable locals, skips unknown keys, and then requires both keys to be present and
 * non-null.
 */
package com.melvevex.email.schedule

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ScheduleErrorMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ScheduleErrorMessage>() {
  /**
   * Position 0 is error_key and position 1 is error_message, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("error_key", "error_message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "errorKey")

  override fun fromJson(reader: JsonReader): ScheduleErrorMessage {
    reader.beginObject()
    var errorKey: String? = null
    var errorMessage: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws at once. A repeated key keeps its last value.
        0 -> errorKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorKey", "error_key", reader)
        1 -> errorMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorMessage", "error_message",
            reader)
        -1 -> {
          // Clé inconnue. Ignorez-la et passez à la suivante.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key throws missingProperty. For example, {"error_key":"x"} fails on errorMessage.
    return ScheduleErrorMessage(
        errorKey = errorKey ?: throw Util.missingProperty("errorKey", "error_key", reader),
        errorMessage = errorMessage ?: throw Util.missingProperty("errorMessage", "error_message", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: ScheduleErrorMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Always writes error_key first, then error_message.
    writer.beginObject()
    writer.name("error_key")
    stringAdapter.toJson(writer, value_.errorKey)
    writer.name("error_message")
    stringAdapter.toJson(writer, value_.errorMessage)
    writer.endObject()
  }

  /**
   * 42 is the exact result length: 21 for the prefix, 20 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ScheduleErrorMessage").append(')') }
}
