/*
 * Converts FeatureSection to and from a JSON object keyed title, features and includeCountries.
 * Each element of features goes through the adapter the Moshi instance supplies for Feature.
 * fromJson clears one mask bit per key read and calls the plain constructor when all three were
 * present, or the cached reflective default-argument constructor otherwise. toJson writes all
 * three keys in a fixed order.
 */
package com.melvevex.toolkit.account.plans.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class FeatureSectionJsonAdapter(moshi: Moshi) : JsonAdapter<FeatureSection>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "features",
      "includeCountries")

  private val titleAdapter: JsonAdapter<LocalizedText?> = moshi.adapter(LocalizedText::class.java,
      emptySet(), "title")

  private val featuresAdapter: JsonAdapter<List<Feature>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Feature::class.java), emptySet(),
      "features")

  private val includeCountriesAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "includeCountries")

  @Volatile
  private var constructorRef: Constructor<FeatureSection>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FeatureSection").append(')') }

  override fun fromJson(reader: JsonReader): FeatureSection {
    var title: LocalizedText? = null
    var features: List<Feature>? = null
    var includeCountries: List<String>? = null
    // Bits 0, 1 and 2 stand for title, features and includeCountries. A key repeated in the input
    // overwrites the earlier value and clears the same bit again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = titleAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          // A JSON null for features throws rather than falling back to the empty default, since
          // only a missing key gets the default.
          features = featuresAdapter.fromJson(reader) ?: throw Util.unexpectedNull("features",
              "features", reader)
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
    // An object with only features leaves 0xfffffffd, so title falls back to null and
    // includeCountries to an empty list.
    return if (mask0 == 0xfffffff8.toInt()) {
      FeatureSection(
        title = title,
        features = features as kotlin.collections.List<com.melvevex.toolkit.account.plans.models.Feature>,
        includeCountries = includeCountries as kotlin.collections.List<kotlin.String>
      )
    } else {
      // Takes the three values, the mask and a marker, and the volatile cache lets later calls on
      // any thread skip the reflective lookup.
      val localConstructor: Constructor<FeatureSection> = this.constructorRef ?:
          FeatureSection::class.java.getDeclaredConstructor(LocalizedText::class.java, List::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      localConstructor.newInstance(
          title,
          features,
          includeCountries,
          mask0,
          null
      )
    }
  }

  /**
   * Keys are written whether or not they were present when read, so a round trip adds missing
   * lists as [].
   */
  override fun toJson(writer: JsonWriter, value_: FeatureSection?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    titleAdapter.toJson(writer, value_.title)
    writer.name("features")
    featuresAdapter.toJson(writer, value_.features)
    writer.name("includeCountries")
    includeCountriesAdapter.toJson(writer, value_.includeCountries)
    writer.endObject()
  }
}
