/*
 * Converts an Entitlement to and from JSON, where key, available and allowed are required and five
 * further keys are optional. fromJson collects values into local variables and records in a bit
 * mask which optional keys appeared. When all five appeared it calls the primary constructor;
 * otherwise it calls a default-argument constructor, found by reflection and cached in
 * constructorRef, so absent keys get Entitlement's declared defaults. toJson writes all eight
 * keys.
 */
package com.melvevex.appgateway.product

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EntitlementJsonAdapter(moshi: Moshi) : JsonAdapter<Entitlement>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "key", "available", "allowed", "bridge", "reasons", "allowance", "actions", "overage")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "key")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "available")

  /**
   * Built from the boxed Boolean type, so bridge is assigned whatever this adapter returns, null
   * included, with no null check.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "bridge")

  private val listOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "reasons")

  private val allowanceAdapter: JsonAdapter<Allowance?> = moshi.adapter(Allowance::class.java,
      emptySet(), "allowance")

  private val overageAdapter: JsonAdapter<Overage?> = moshi.adapter(Overage::class.java,
      emptySet(), "overage")

  @Volatile
  private var constructorRef: Constructor<Entitlement>? = null

  override fun fromJson(reader: JsonReader): Entitlement? {
    var key: String? = null
    var available: Boolean? = null
    var allowed: Boolean? = null
    var bridge: Boolean? = null
    var reasons: List<String>? = null
    var allowance: Allowance? = null
    var actions: List<String>? = null
    var overage: Overage? = null
    // Starts with all 32 bits set, and each optional key that is read clears the bit whose index
    // equals its constructor parameter position. For example, bridge is parameter index 3, and
    // 0xfffffff7 clears bit 3. A bit still set tells the default-argument constructor to use that
    // parameter's default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        1 -> available = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("available",
            "available", reader)
        2 -> allowed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowed",
            "allowed", reader)
        3 -> {
          bridge = nullableBooleanAdapter.fromJson(reader)
          // The bit is cleared even when the value read is null, so an explicit JSON null counts
          // as supplied.
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          reasons = listOfStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          allowance = allowanceAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          actions = listOfStringAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          overage = overageAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is the mask with bits 3 through 7 cleared, reached only when all five optional keys
    // appeared. For example, JSON with only key, available, allowed and reasons leaves 0xffffffef,
    // so the else branch runs and the other four optional properties take their defaults.
    if (mask == 0xffffff07.toInt()) {
      // Every optional value was read, so the primary constructor can be called directly.
      return Entitlement(
          key = key ?: throw Util.missingProperty("key", "key", reader),
          available = available ?: throw Util.missingProperty("available", "available", reader),
          allowed = allowed ?: throw Util.missingProperty("allowed", "allowed", reader),
          bridge = bridge,
          reasons = reasons,
          allowance = allowance,
          actions = actions,
          overage = overage
      )
    } else {
      // The synthetic constructor fills in defaults for the optional values that were not read.
      val localConstructor: Constructor<Entitlement> = this.constructorRef
          ?: Entitlement::class.java.getDeclaredConstructor(String::class.java,
              Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
              Boolean::class.javaObjectType, List::class.java, Allowance::class.java,
              List::class.java, Overage::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The parameter types looked up above must match Entitlement's constructor exactly, followed
      // by the Int mask and the marker. Adding, removing or reordering a property means changing
      // both that list and these arguments, and the trailing null fills the marker slot.
      return localConstructor.newInstance(
          key ?: throw Util.missingProperty("key", "key", reader),
          available ?: throw Util.missingProperty("available", "available", reader),
          allowed ?: throw Util.missingProperty("allowed", "allowed", reader),
          bridge,
          reasons,
          allowance,
          actions,
          overage,
          mask,
          null
      )
    }
  }

  /**
   * As in the Allowance adapter, null input throws instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: Entitlement?) {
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
    writer.name("bridge")
    nullableBooleanAdapter.toJson(writer, value.bridge)
    writer.name("reasons")
    listOfStringAdapter.toJson(writer, value.reasons)
    writer.name("allowance")
    allowanceAdapter.toJson(writer, value.allowance)
    writer.name("actions")
    listOfStringAdapter.toJson(writer, value.actions)
    writer.name("overage")
    overageAdapter.toJson(writer, value.overage)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(Entitlement)"
  }
}
