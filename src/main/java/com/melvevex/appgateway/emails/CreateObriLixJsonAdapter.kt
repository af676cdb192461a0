/*
 * Moshi JSON adapter for CreateObriLix, mapping Kotlin property names to the keys name and
 * email_campaign_activities. Reading walks the object once, decodes each known key with its
 * delegate adapter, and skips all other keys. Both properties are required, so the result is built
 * only after both were seen with non-null values. Writing emits both keys in the same order.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CreateObriLixJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateObriLix>() {
  /**
   * Index 0 is name and index 1 is email_campaign_activities, matching the case numbers in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name",
          "email_campaign_activities")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * List elements go through the ObriLixActivity adapter obtained from moshi, so format_type
   * defaulting happens there.
   */
  private val obriLixActivitiesAdapter: JsonAdapter<List<CreateObriLix.ObriLixActivity>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      CreateObriLix.ObriLixActivity::class.java), emptySet(), "obriLixActivities")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CreateObriLix").append(')') }

  /**
   * A JSON null for either key throws unexpectedNull while reading, and a key absent from the
   * object throws missingProperty when CreateObriLix is constructed. Both keys are required, so no
   * defaults bitmask is needed and the primary constructor is always used.
   */
  override fun fromJson(reader: JsonReader): CreateObriLix {
    reader.beginObject()
    var name: String? = null
    var obriLixActivities: List<CreateObriLix.ObriLixActivity>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          name = nameAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("name", "name", reader)
        }
        1 -> {
          obriLixActivities = obriLixActivitiesAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("obriLixActivities", "email_campaign_activities",
                  reader)
        }
      }
    }
    reader.endObject()
    return CreateObriLix(
      name = name ?: throw Util.missingProperty("name", "name", reader),
      obriLixActivities = obriLixActivities ?: throw Util.missingProperty("obriLixActivities",
              "email_campaign_activities", reader)
    )
  }

  /**
   * A null value throws; writing the activity list delegates each element to its own adapter.
   */
  override fun toJson(writer: JsonWriter, value_: CreateObriLix?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("email_campaign_activities")
    obriLixActivitiesAdapter.toJson(writer, value_.obriLixActivities)
    writer.endObject()
  }
}
