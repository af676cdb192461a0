/*
 * Converts an Allowance to and from a JSON object with nine keys, every one of which must be
 * present and non-null. Reading goes through the object key by key. Each name is matched against a
 * fixed options table and its value is handed to a string, double or boolean adapter built once
 * from the Moshi passed in. Values wait in local nullable variables until the object closes, and
 * only then is the Allowance built. Writing emits the same nine keys in table order.
 */
package com.melvevex.appgateway.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AllowanceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Allowance>() {
  /**
   * Each name's position here is the index that selectName returns in fromJson, so reordering this
   * list means renumbering the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "usageType", "used", "recurring", "individual", "resetValue", "unlimited",
      "notAllowed", "total", "remaining")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "usageType")

  /**
   * This one double adapter is shared by all six numeric keys, and the boolean adapter below
   * serves both flags.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "used")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "unlimited")

  /**
   * Keys may arrive in any order, and a repeated key's later value replaces the earlier one,
   * because each branch simply reassigns its variable.
   */
  override fun fromJson(reader: JsonReader): Allowance? {
    var usageType: String? = null
    var used: Double? = null
    var recurring: Double? = null
    var individual: Double? = null
    var resetValue: Double? = null
    var unlimited: Boolean? = null
    var notAllowed: Boolean? = null
    var total: Double? = null
    var remaining: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null result fails at once with an error that names both the property and the JSON key,
        // rather than waiting for the end of the object.
        0 -> usageType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("usageType",
            "usageType", reader)
        1 -> used = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("used", "used",
            reader)
        2 -> recurring = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recurring",
            "recurring", reader)
        3 -> individual = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("individual",
            "individual", reader)
        4 -> resetValue = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resetValue",
            "resetValue", reader)
        5 -> unlimited = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unlimited",
            "unlimited", reader)
        6 -> notAllowed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notAllowed",
            "notAllowed", reader)
        7 -> total = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        8 -> remaining = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remaining",
            "remaining", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key is discarded together with its whole value, nested objects and arrays
          // included, so extra keys do not cause a failure.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are detected only here, after endObject, and the arguments are evaluated in
    // order, so an empty object reports usageType as missing first.
    return Allowance(
        usageType = usageType ?: throw Util.missingProperty("usageType", "usageType", reader),
        used = used ?: throw Util.missingProperty("used", "used", reader),
        recurring = recurring ?: throw Util.missingProperty("recurring", "recurring", reader),
        individual = individual ?: throw Util.missingProperty("individual", "individual", reader),
        resetValue = resetValue ?: throw Util.missingProperty("resetValue", "resetValue", reader),
        unlimited = unlimited ?: throw Util.missingProperty("unlimited", "unlimited", reader),
        notAllowed = notAllowed ?: throw Util.missingProperty("notAllowed", "notAllowed", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader),
        remaining = remaining ?: throw Util.missingProperty("remaining", "remaining", reader)
    )
  }

  /**
   * Null is rejected rather than written as JSON null, so callers that need nullable output must
   * wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: Allowance?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written in this fixed order, whatever key order was seen when reading.
    writer.beginObject()
    writer.name("usageType")
    stringAdapter.toJson(writer, value.usageType)
    writer.name("used")
    doubleAdapter.toJson(writer, value.used)
    writer.name("recurring")
    doubleAdapter.toJson(writer, value.recurring)
    writer.name("individual")
    doubleAdapter.toJson(writer, value.individual)
    writer.name("resetValue")
    doubleAdapter.toJson(writer, value.resetValue)
    writer.name("unlimited")
    booleanAdapter.toJson(writer, value.unlimited)
    writer.name("notAllowed")
    booleanAdapter.toJson(writer, value.notAllowed)
    writer.name("total")
    doubleAdapter.toJson(writer, value.total)
    writer.name("remaining")
    doubleAdapter.toJson(writer, value.remaining)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Allowance)"
}
