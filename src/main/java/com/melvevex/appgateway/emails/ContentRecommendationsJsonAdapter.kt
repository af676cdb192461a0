/*
 * Moshi JSON adapter for ContentRecommendations, mapping its single recommendations key to a
 * List<String>. Reading decodes the list through a parameterized list adapter obtained from moshi.
 * It skips unknown keys and rejects a null or missing list. Writing emits an object with just that
 * one key.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContentRecommendationsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContentRecommendations>() {
  private val options: JsonReader.Options = JsonReader.Options.of("recommendations")

  private val recommendationsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
          String::class.java), emptySet(), "recommendations")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ContentRecommendations").append(')') }

  /**
   * The list is required: a JSON null throws unexpectedNull during the loop, and an absent key
   * throws missingProperty when the object is built.
   */
  override fun fromJson(reader: JsonReader): ContentRecommendations {
    reader.beginObject()
    var recommendations: List<String>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          recommendations = recommendationsAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("recommendations", "recommendations", reader)
        }
      }
    }
    reader.endObject()
    return ContentRecommendations(
      recommendations = recommendations ?: throw Util.missingProperty("recommendations",
              "recommendations", reader)
    )
  }

  /**
   * A null value throws rather than writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: ContentRecommendations?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recommendations")
    recommendationsAdapter.toJson(writer, value_.recommendations)
    writer.endObject()
  }
}
