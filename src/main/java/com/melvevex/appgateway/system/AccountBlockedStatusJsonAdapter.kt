/*
 * Reads and writes AccountBlockedStatus as a JSON object with the boolean keys blocked and
 * deactivated. fromJson records which keys appeared in a bit mask. When both appear it calls the
 * constructor directly. Otherwise it passes the mask to the Kotlin synthetic defaults constructor,
 * which is looked up by reflection once and then cached, so absent keys take the class defaults.
 * toJson always writes both keys.
 */
package com.melvevex.appgateway.system

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull

import java.lang.reflect.Constructor

class AccountBlockedStatusJsonAdapter(moshi: Moshi) : JsonAdapter<AccountBlockedStatus>() {
  private val options: JsonReader.Options = JsonReader.Options.of("blocked", "deactivated")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "blocked")

  @Volatile
  private var constructorRef: Constructor<AccountBlockedStatus>? = null

  override fun fromJson(reader: JsonReader): AccountBlockedStatus {
    var blocked: Boolean? = false
    var deactivated: Boolean? = false
    // Starts with every bit set. Reading blocked clears bit 0 and reading deactivated clears bit
    // 1.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          blocked = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("blocked", "blocked",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          deactivated = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("deactivated",
              "deactivated", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffC is -1 with bits 0 and 1 cleared, meaning both keys were read. For example, a body
    // with only blocked leaves 0xfffffffe and takes the reflective path.
    if (mask0 == 0xfffffffC.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AccountBlockedStatus(
          blocked = blocked!!,
          deactivated = deactivated!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AccountBlockedStatus> = this.constructorRef ?:
          AccountBlockedStatus::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set bits in the mask tell the synthetic constructor to use the default for those
      // parameters, so the local false placeholder is ignored. The trailing null fills the marker
      // parameter.
      return localConstructor.newInstance(
          blocked,
          deactivated,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AccountBlockedStatus?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("blocked")
    booleanAdapter.toJson(writer, value_.blocked)
    writer.name("deactivated")
    booleanAdapter.toJson(writer, value_.deactivated)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("AccountBlockedStatus").append(')')
  }
}
