/*
 * Reads and writes AppGatewayError as a JSON object with two required string fields. fromJson
 * checks each name against options, whose order fixes the indexes 0 and 1 matched below, and skips
 * unknown names. toJson always writes both fields, in that same order.
 */
package com.melvevex.appgateway

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class AppGatewayErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppGatewayError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("error_key", "error_message")

  /**
   * One adapter serves both fields. It yields null for a JSON null, which fromJson then rejects.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AppGatewayError").append(')')
  }

  override fun fromJson(reader: JsonReader): AppGatewayError {
    var key: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A field that is present but set to JSON null fails here with unexpectedNull, which names
        // both the property and its JSON key.
        0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "error_key", reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "error_message", reader)
      }
    }
    reader.endObject()
    // If either field is missing from the object, this fails with missingProperty. When a key
    // appears twice, the last value read is kept.
    return AppGatewayError(
        key = key ?: throw Util.missingProperty("key", "error_key", reader),
        message = message ?: throw Util.missingProperty("message", "error_message", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: AppGatewayError?) {
    // A null AppGatewayError is refused rather than written as a JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error_key")
    stringAdapter.toJson(writer, value.key)
    writer.name("error_message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }
}
