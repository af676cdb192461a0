/*
 * Converts MetricsError to and from JSON. All three properties are nullable, so fromJson never
 * throws for a missing or null key, and an empty object yields a MetricsError with every field
 * null. toJson writes the three keys in a fixed order.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MetricsErrorJsonAdapter(moshi: Moshi) : JsonAdapter<MetricsError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("entity_id", "error_key", "error_message")

  /**
   * A single nullable String adapter is shared by all three fields, even though it is labelled
   * entityId.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "entityId")

  override fun fromJson(reader: JsonReader): MetricsError? {
    var entityId: String? = null
    var errorKey: String? = null
    var errorMessage: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unlike the other adapters, no branch here throws, and a repeated key simply overwrites
        // the earlier value.
        0 -> entityId = stringAdapter.fromJson(reader)
        1 -> errorKey = stringAdapter.fromJson(reader)
        2 -> errorMessage = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MetricsError(
        entityId = entityId,
        errorKey = errorKey,
        errorMessage = errorMessage
    )
  }

  override fun toJson(writer: JsonWriter, value_: MetricsError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("entity_id")
    stringAdapter.toJson(writer, value_.entityId)
    writer.name("error_key")
    stringAdapter.toJson(writer, value_.errorKey)
    writer.name("error_message")
    stringAdapter.toJson(writer, value_.errorMessage)
    writer.endObject()
  }

  /**
   * The capacity of 34 is 21 prefix characters, 12 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("MetricsError").append(')')
  }
}
