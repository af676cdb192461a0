/*
 * Maps StatsPercents to and from a JSON object whose precision_one and whole_number keys each hold
 * an object mapping string keys to numbers. Each key has its own map adapter, built from Moshi in
 * the constructor. Reading accepts the keys in any order and skips unknown ones, then requires
 * both before building the result. Writing emits both keys in a fixed order.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StatsPercentsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StatsPercents>() {
  private val options: JsonReader.Options = JsonReader.Options.of("precision_one", "whole_number")

  /**
   * Float::class.javaObjectType gives the boxed java.lang.Float, because a type argument of a
   * generic type cannot be a primitive. The same holds for Long below.
   */
  private val precisionOneAdapter: JsonAdapter<Map<String, Float>> =
      moshi.adapter<Map<String, Float>>(Types.newParameterizedType(Map::class.java, String::class.java,
      Float::class.javaObjectType), emptySet(), "precisionOne")

  private val wholeNumberAdapter: JsonAdapter<Map<String, Long>> =
      moshi.adapter<Map<String, Long>>(Types.newParameterizedType(Map::class.java, String::class.java,
      Long::class.javaObjectType), emptySet(), "wholeNumber")

  override fun fromJson(reader: JsonReader): StatsPercents {
    var precisionOne: Map<String, Float>? = null
    var wholeNumber: Map<String, Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          precisionOne = precisionOneAdapter.fromJson(reader) ?: throw Util.unexpectedNull("precisionOne",
              "precision_one", reader)
        }
        1 -> {
          wholeNumber = wholeNumberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wholeNumber",
              "whole_number", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key present with a null value already failed above through unexpectedNull. A key that
    // never appeared fails here through missingProperty.
    return StatsPercents(precisionOne = precisionOne ?: throw Util.missingProperty("precisionOne", "precision_one", reader), wholeNumber =
        wholeNumber ?: throw Util.missingProperty("wholeNumber", "whole_number", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: StatsPercents?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("precision_one")
    precisionOneAdapter.toJson(writer, value_.precisionOne)
    writer.name("whole_number")
    wholeNumberAdapter.toJson(writer, value_.wholeNumber)
    writer.endObject()
  }

  /**
   * 35 is the exact length: 21 characters for the prefix, 13 for StatsPercents and 1 for ')'.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(")
      append("StatsPercents")
      append(')')
  }
}
