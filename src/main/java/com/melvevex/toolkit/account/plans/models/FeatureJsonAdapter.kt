/*
 * Converts Feature to and from a JSON object keyed title, values and includeCountries. Each key
 * has its own adapter from the Moshi instance, so elements of values go through whatever adapter
 * Moshi supplies for FeatureAvailability. fromJson tracks present keys in a bitmask and uses the
 * plain constructor only when all three appeared. Otherwise it uses Kotlin's default-argument
 * constructor, found by reflection. toJson writes all three keys in order.
 */
package com.melvevex.toolkit.account.plans.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class FeatureJsonAdapter(moshi: Moshi) : JsonAdapter<Feature>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "values",
      "includeCountries")

  private val titleAdapter: JsonAdapter<LocalizedText?> = moshi.adapter(LocalizedText::class.java,
      emptySet(), "title")

  private val valuesAdapter: JsonAdapter<List<FeatureAvailability>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FeatureAvailability::class.java),
      emptySet(), "values")

  private val includeCountriesAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "includeCountries")

  @Volatile
  private var constructorRef: Constructor<Feature>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Feature").append(')') }

  override fun fromJson(reader: JsonReader): Feature {
    var title: LocalizedText? = null
    var values: List<FeatureAvailability>? = null
    var includeCountries: List<String>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = titleAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          // An explicit null for values or includeCountries throws a JsonDataException naming the
          // key, because both properties are non-null lists; title may be null.
          values = valuesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("values", "values",
              reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          includeCountries = includeCountriesAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("includeCountries", "includeCountries", reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only when all three keys were read, and both lists are then non-null because their
    // branches throw on null, so the casts hold. An object holding only title gives the mask
    // 0xfffffffe and takes the else path.
    return if (mask0 == 0xfffffff8.toInt()) {
      Feature(
        title = title,
        values = values as kotlin.collections.List<com.melvevex.toolkit.account.plans.models.FeatureAvailability>,
        includeCountries = includeCountries as kotlin.collections.List<kotlin.String>
      )
    } else {
      // Cached after the first lookup. The parameter types must follow the property order, then
      // the Int mask and the marker, or getDeclaredConstructor throws NoSuchMethodException.
      val localConstructor: Constructor<Feature> = this.constructorRef ?:
          Feature::class.java.getDeclaredConstructor(LocalizedText::class.java, List::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      localConstructor.newInstance(
          title,
          values,
          includeCountries,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every key even when a list is empty, so an empty values list appears as [].
   */
  override fun toJson(writer: JsonWriter, value_: Feature?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    titleAdapter.toJson(writer, value_.title)
    writer.name("values")
    valuesAdapter.toJson(writer, value_.values)
    writer.name("includeCountries")
    includeCountriesAdapter.toJson(writer, value_.includeCountries)
    writer.endObject()
  }
}
