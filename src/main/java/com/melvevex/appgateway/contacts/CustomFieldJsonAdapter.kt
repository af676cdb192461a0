/*
 * Converts CustomField to and from a JSON object with six required keys. fromJson reads keys in
 * any order into nullable locals, skips unknown keys, and builds the object only once every key
 * has been set; toJson writes all six in a fixed order. The three text properties share one String
 * adapter and both timestamps share one Date adapter, all taken from the Moshi instance, so the
 * date format is whatever that instance's Date adapter uses.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.contacts2.CustomFieldType
import java.util.Date

internal class CustomFieldJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CustomField>() {
  /**
   * The order here fixes the indices 0 to 5 matched in fromJson, so reordering it without changing
   * the branches would assign values to the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("custom_field_id", "label",
      "name", "type", "created_at", "updated_at")

  /**
   * Shared by id, label and name; the "id" argument only labels lookup errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val typeAdapter: JsonAdapter<CustomFieldType> =
      moshi.adapter(CustomFieldType::class.java, emptySet(), "type")

  /**
   * The adapter is looked up at construction, so a Moshi instance without a Date adapter fails
   * when this adapter is created rather than while parsing.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "createdAt")

  override fun toString(): String = "GeneratedJsonAdapter(CustomField)"

  override fun fromJson(reader: JsonReader): CustomField {
    var id: String? = null
    var label: String? = null
    var name: String? = null
    var type: CustomFieldType? = null
    var createdAt: Date? = null
    var updatedAt: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for any key throws unexpectedNull, which names the Kotlin property, the JSON
        // key and the reader path.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "custom_field_id", reader)
        1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
            reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        3 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        4 -> createdAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "created_at", reader)

        5 -> updatedAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
            "updated_at", reader)
      }
    }
    reader.endObject()
    // Absent keys are detected only after the whole object is read, and the first one found in
    // this order is the one reported.
    return CustomField(
        id = id ?: throw Util.missingProperty("id", "custom_field_id", reader),
        label = label ?: throw Util.missingProperty("label", "label", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updated_at", reader)
    )
  }

  /**
   * A null value is rejected; callers that need to write null must wrap this adapter with
   * nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: CustomField?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All six keys are always written, because every property is non-null.
    writer.beginObject()
    writer.name("custom_field_id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("created_at")
    dateAdapter.toJson(writer, value_.createdAt)
    writer.name("updated_at")
    dateAdapter.toJson(writer, value_.updatedAt)
    writer.endObject()
  }
}
