/*
 * Reads and writes CustomFieldCollection as a JSON object with a single custom_fields array, and
 * parses each element through the Moshi adapter for CustomField. Unknown keys are skipped. The
 * array must be present and not null, or parsing fails.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CustomFieldCollectionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CustomFieldCollection>() {
  private val options: JsonReader.Options = JsonReader.Options.of("custom_fields")

  private val fieldsAdapter: JsonAdapter<List<CustomField>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CustomField::class.java),
      emptySet(), "fields")

  override fun toString(): String = "GeneratedJsonAdapter(CustomFieldCollection)"

  override fun fromJson(reader: JsonReader): CustomFieldCollection {
    var fields: List<CustomField>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here fails immediately with the reader's path, which is distinct from the
          // missing-key error raised after the loop.
          fields = fieldsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fields",
              "custom_fields", reader)
        }
      }
    }
    reader.endObject()
    // Thrown only when custom_fields never appeared; if the key repeats, its last value wins.
    return CustomFieldCollection(
        fields = fields ?: throw Util.missingProperty("fields", "custom_fields", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CustomFieldCollection?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("custom_fields")
    fieldsAdapter.toJson(writer, value_.fields)
    writer.endObject()
  }
}
