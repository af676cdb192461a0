/*
 * Reads and writes UserEntitlement as a JSON object with the required keys key, available and
 * allowed, plus three optional numeric allowance keys. fromJson reads each value through an
 * adapter from the given Moshi and clears one mask bit for each allowance key it meets. It then
 * builds the object directly when all three appeared, or through a cached reflective constructor
 * that applies defaults when any was absent. toJson writes all six keys in a fixed order.
 */
package com.melvevex.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserEntitlementJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserEntitlement>() {
  /**
   * Branch indices 0 to 5 follow this order; the allowance keys at 3, 4 and 5 own mask bits 3, 4
   * and 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "available", "allowed",
      "allowanceTotal", "allowanceRemaining", "allowanceUsed")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "key")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "available")

  /**
   * Boxed Double, so allowance values may be JSON null.
   */
  private val doubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "allowanceTotal")

  @Volatile
  private var constructorRef: Constructor<UserEntitlement>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"UserEntitlement"})"

  override fun fromJson(reader: JsonReader): UserEntitlement {
    reader.beginObject()
    var key: String? = null
    var available: Boolean? = null
    var allowed: Boolean? = null
    var allowanceTotal: Double? = null
    var allowanceRemaining: Double? = null
    var allowanceUsed: Double? = null
    // Each bit left set marks a defaulted parameter that was absent from the JSON
    var __mask: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        // Both flags are required: a null value that is present throws here, and an absent flag is
        // caught when the object is built.
        1 -> available = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("available",
            "available", reader)
        2 -> allowed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowed",
            "allowed", reader)
        3 -> {
          allowanceTotal = doubleAdapter.fromJson(reader)
          __mask = __mask and 0x00000008.inv()
        }
        4 -> {
          allowanceRemaining = doubleAdapter.fromJson(reader)
          __mask = __mask and 0x00000010.inv()
        }
        5 -> {
          allowanceUsed = doubleAdapter.fromJson(reader)
          __mask = __mask and 0x00000020.inv()
        }
      }
    }
    reader.endObject()

    // 0xffffffc7 is the mask with bits 3, 4 and 5 cleared. If allowanceUsed is absent, the mask
    // ends as 0xffffffe7; bit 5 stays set and the constructor below defaults allowanceUsed to null
    // while keeping the two values that were read.
    return if (__mask == 0xffffffc7.toInt()) {
      UserEntitlement(
          key = key ?: throw Util.missingProperty("key", "key", reader),
          available = available ?: throw Util.missingProperty("available", "available", reader),
          allowed = allowed ?: throw Util.missingProperty("allowed", "allowed", reader),
          allowanceTotal = allowanceTotal,
          allowanceRemaining = allowanceRemaining,
          allowanceUsed = allowanceUsed
      )
    } else {
      // The synthetic constructor fills in defaults for the parameters flagged in the mask
      val constructor = constructorRef ?:
          UserEntitlement::class.java.getDeclaredConstructor(String::class.java, Boolean::class.java,
          Boolean::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
          Double::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
        // Boolean::class.java is the primitive boolean class and Double::class.javaObjectType the
        // boxed one, matching the non-null flags and nullable allowances; the result is cached for
        // later reads.
        constructorRef = this
      }
      // Required properties are checked in parameter order, so when both key and available are
      // missing the error names key.
      constructor.newInstance(
          key ?: throw Util.missingProperty("key", "key", reader),
          available ?: throw Util.missingProperty("available", "available", reader),
          allowed ?: throw Util.missingProperty("allowed", "allowed", reader),
          allowanceTotal,
          allowanceRemaining,
          allowanceUsed,
          __mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: UserEntitlement?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("available")
    booleanAdapter.toJson(writer, value.available)
    writer.name("allowed")
    booleanAdapter.toJson(writer, value.allowed)
    writer.name("allowanceTotal")
    doubleAdapter.toJson(writer, value.allowanceTotal)
    writer.name("allowanceRemaining")
    doubleAdapter.toJson(writer, value.allowanceRemaining)
    writer.name("allowanceUsed")
    doubleAdapter.toJson(writer, value.allowanceUsed)
    writer.endObject()
  }
}
