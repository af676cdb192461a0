/*
 * Converts BillingAccount to and from a JSON object with a required boolean and an optional
 * string. While reading, a bit mask records whether the optional member was seen. When it was
 * seen, the primary constructor is called directly. Otherwise a synthetic constructor that takes
 * the mask is used, so Kotlin's default value fills the missing field. That constructor is looked
 * up by reflection on first need and cached in constructorRef.
 */
package com.melvevex.appgateway.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BillingAccountJsonAdapter(moshi: Moshi) : JsonAdapter<BillingAccount>() {
  private val options: Options = Options.of("scheduledToBeCanceled", "scheduledCancelDate")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
      Boolean::class.javaPrimitiveType, emptySet(), "scheduledToBeCanceled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
      String::class.java, emptySet(), "scheduledCancelDate")

  @Volatile
  private var constructorRef: Constructor<BillingAccount>? = null

  public override fun toJson(writer: JsonWriter, value: BillingAccount?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("scheduledToBeCanceled")
    booleanAdapter.toJson(writer, value.scheduledToBeCanceled)
    writer.name("scheduledCancelDate")
    stringAdapter.toJson(writer, value.scheduledCancelDate)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): BillingAccount {
    var scheduledToBeCanceled: Boolean? = null
    var scheduledCancelDate: String? = null
    // Bit i set means parameter i was not read and takes its default value; -1 starts with every
    // bit set.
    var mask0 = -1
    reader.beginObject()
    loop@ while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for this boolean fails at once instead of being treated as absent.
        0 -> scheduledToBeCanceled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "scheduledToBeCanceled", "scheduledToBeCanceled", reader)
        1 -> {
          scheduledCancelDate = stringAdapter.fromJson(reader)
          // Clears bit 1, the second parameter, even when the value read is null, so an explicit
          // JSON null counts as present.
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
      }
    }
    reader.endObject()
    // With the date present, mask0 is 0xFFFFFFFD and the direct call below is taken; with it
    // absent, mask0 stays -1 and the default path runs.
    if (mask0 == 0xFFFFFFFD.toInt()) {
      return BillingAccount(
          scheduledToBeCanceled = scheduledToBeCanceled ?: throw Util.missingProperty("scheduledToBeCanceled",
          "scheduledToBeCanceled", reader),
          scheduledCancelDate = scheduledCancelDate
      )
    } else {
      // The synthetic constructor's trailing Int and marker parameters carry the mask and tell it
      // apart from the primary constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BillingAccount> = this.constructorRef ?:
      BillingAccount::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
      String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // A missing boolean throws on either path because it has no default; the final null fills
      // the marker parameter.
      return localConstructor.newInstance(
          scheduledToBeCanceled ?: throw Util.missingProperty("scheduledToBeCanceled", "scheduledToBeCanceled",
          reader),
          scheduledCancelDate,
          mask0,
          null
      )
    }
  }

  /**
   * Capacity 36 is the exact length of the result: 21 + 14 + 1 characters.
   */
  public override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("BillingAccount").append(')')
  }
}
