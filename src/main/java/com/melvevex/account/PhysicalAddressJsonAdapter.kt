/*
 * Reads and writes PhysicalAddress as a JSON object with a required city and seven optional string
 * keys. fromJson collects the values in local variables and clears one mask bit for each optional
 * key it meets. If every optional key appeared, it calls the constructor directly; otherwise it
 * uses a cached reflective constructor that substitutes Kotlin defaults for the keys still
 * flagged. toJson writes all eight keys in declaration order.
 */
package com.melvevex.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PhysicalAddressJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PhysicalAddress>() {
  /**
   * selectName returns 0 for city through 7 for addressLine3, and each index n above 0 owns mask
   * bit n.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("city", "stateCode", "stateName"
      , "countryCode", "postalCode", "addressLine1", "addressLine2", "addressLine3")

  private val cityAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "city")

  /**
   * Same Moshi lookup as cityAdapter but typed as nullable, so optional keys accept JSON null
   * while city rejects it.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "stateCode")

  @Volatile
  private var constructorRef: Constructor<PhysicalAddress>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"PhysicalAddress"})"

  override fun fromJson(reader: JsonReader): PhysicalAddress {
    reader.beginObject()
    var city: String? = null
    var stateCode: String? = null
    var stateName: String? = null
    var countryCode: String? = null
    var postalCode: String? = null
    var addressLine1: String? = null
    var addressLine2: String? = null
    var addressLine3: String? = null
    // Each bit left set marks a defaulted parameter that was absent from the JSON
    var __mask: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their value; a repeated known key overwrites
          // the earlier value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> city = cityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city", reader)
        1 -> {
          stateCode = stringAdapter.fromJson(reader)
          __mask = __mask and 0x00000002.inv()
        }
        2 -> {
          stateName = stringAdapter.fromJson(reader)
          __mask = __mask and 0x00000004.inv()
        }
        3 -> {
          countryCode = stringAdapter.fromJson(reader)
          __mask = __mask and 0x00000008.inv()
        }
        4 -> {
          postalCode = stringAdapter.fromJson(reader)
          __mask = __mask and 0x00000010.inv()
        }
        5 -> {
          addressLine1 = stringAdapter.fromJson(reader)
          __mask = __mask and 0x00000020.inv()
        }
        6 -> {
          addressLine2 = stringAdapter.fromJson(reader)
          __mask = __mask and 0x00000040.inv()
        }
        7 -> {
          addressLine3 = stringAdapter.fromJson(reader)
          __mask = __mask and 0x00000080.inv()
        }
      }
    }
    reader.endObject()

    // 0xffffff01 has bits 1 to 7 cleared, which means every optional key was seen. With only city
    // and postalCode in the JSON the mask is 0xffffffef, so bits 1, 2, 3, 5, 6 and 7 stay set and
    // those properties take their defaults below.
    return if (__mask == 0xffffff01.toInt()) {
      PhysicalAddress(
          city = city ?: throw Util.missingProperty("city", "city", reader),
          stateCode = stateCode,
          stateName = stateName,
          countryCode = countryCode,
          postalCode = postalCode,
          addressLine1 = addressLine1,
          addressLine2 = addressLine2,
          addressLine3 = addressLine3
      )
    } else {
      // The synthetic constructor fills in defaults for the parameters flagged in the mask
      val constructor = constructorRef ?:
          PhysicalAddress::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
        // Stores the looked-up constructor so later reads skip reflection; its parameter list is
        // the eight String properties followed by the Int mask and the marker type.
        constructorRef = this
      }
      // city is checked first on both paths, so a missing city always fails with a
      // missing-property error; the marker argument is null.
      constructor.newInstance(
          city ?: throw Util.missingProperty("city", "city", reader),
          stateCode,
          stateName,
          countryCode,
          postalCode,
          addressLine1,
          addressLine2,
          addressLine3,
          __mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PhysicalAddress?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every key is written, the nullable ones through stringAdapter, in the same order the options
    // list gives them.
    writer.beginObject()
    writer.name("city")
    cityAdapter.toJson(writer, value.city)
    writer.name("stateCode")
    stringAdapter.toJson(writer, value.stateCode)
    writer.name("stateName")
    stringAdapter.toJson(writer, value.stateName)
    writer.name("countryCode")
    stringAdapter.toJson(writer, value.countryCode)
    writer.name("postalCode")
    stringAdapter.toJson(writer, value.postalCode)
    writer.name("addressLine1")
    stringAdapter.toJson(writer, value.addressLine1)
    writer.name("addressLine2")
    stringAdapter.toJson(writer, value.addressLine2)
    writer.name("addressLine3")
    stringAdapter.toJson(writer, value.addressLine3)
    writer.endObject()
  }
}
