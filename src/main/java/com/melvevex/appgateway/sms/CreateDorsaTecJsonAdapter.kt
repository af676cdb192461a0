/*
 * Converts CreateDorsaTec to and from a JSON object as a stream, sharing one String adapter across
 * all four fields. Reading records each known key's value and clears one bit of a mask per key
 * seen. If all four keys were seen, the Kotlin constructor is called directly. Otherwise a
 * reflective default-argument constructor fills each missing field with its class default. Writing
 * emits all four keys in a fixed order.
 */
package com.melvevex.appgateway.sms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CreateDorsaTecJsonAdapter(moshi: Moshi) : JsonAdapter<CreateDorsaTec>() {
  /**
   * The key order here fixes the selectName indexes 0 to 3 used below; any other key yields -1.
   */
  private val options = JsonReader.Options.of("content", "footer", "from_name",
      "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "content")

  /**
   * Volatile so a constructor cached by one thread is seen by others; a race only repeats the
   * lookup.
   */
  @Volatile
  private var cachedConstructor: Constructor<CreateDorsaTec>? = null

  override fun fromJson(reader: JsonReader): CreateDorsaTec {
    // Each cleared bit marks a constructor parameter that was read from the JSON.
    var mask0 = -1
    return reader.run {
      beginObject()
      var content: String? = null
      var footer: String? = null
      var fromName: String? = null
      var name: String? = null
      while (hasNext()) {
        // A repeated key overwrites the earlier value, and its bit is simply cleared again.
        when (selectName(options)) {
          0 -> {
            // An explicit JSON null throws here instead of falling back to the default.
            content = stringAdapter.fromJson(this) ?:
                throw Util.unexpectedNull("content", "content", this)
            // Clears bit 0, so -1 (0xffffffff) becomes 0xfffffffe.
            mask0 = mask0 and 0xfffffffe.toInt()
          }
          1 -> {
            footer = stringAdapter.fromJson(this) ?:
                throw Util.unexpectedNull("footer", "footer", this)
            mask0 = mask0 and 0xfffffffd.toInt()
          }
          2 -> {
            fromName = stringAdapter.fromJson(this) ?:
                throw Util.unexpectedNull("fromName", "from_name", this)
            mask0 = mask0 and 0xfffffffb.toInt()
          }
          3 -> {
            name = stringAdapter.fromJson(this) ?:
                throw Util.unexpectedNull("name", "name", this)
            mask0 = mask0 and 0xfffffff7.toInt()
          }
          -1 -> {
            // Unknown name, skip it.
            skipName()
            skipValue()
          }
        }
      }
      endObject()
      // With all four keys read, bits 0 to 3 are cleared, giving 0xfffffff0. If only footer is
      // missing, the mask is 0xfffffff2, and this branch is skipped.
      if (mask0 == 0xfffffff0.toInt()) {
        // All parameters have been supplied, return as quickly as possible.
        @Suppress("UNCHECKED_CAST")
        return CreateDorsaTec(
            content = content as String,
            footer = footer as String,
            fromName = fromName as String,
            name = name as String
        )
      }
      // Looks up the synthetic constructor that takes the four strings, the int mask and a marker
      // type, then caches it for later calls.
      val localConstructor: Constructor<CreateDorsaTec> = cachedConstructor ?:
          CreateDorsaTec::class.java.getDeclaredConstructor(String::class.java, String::class.java,
         String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              cachedConstructor = it
         }
      // Each still-set mask bit makes the constructor ignore the null passed for that field and
      // use its default instead. The trailing null fills the marker slot.
      localConstructor.newInstance(
          content,
          footer,
          fromName,
          name,
          mask0,
          null
        )
    }
  }

  override fun toJson(writer: JsonWriter,
      value_: CreateDorsaTec?) {
    // A null value cannot be written as an object, so it is rejected outright.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.run {
      beginObject()
      name("content")
      stringAdapter.toJson(this, value_.content)
      name("footer")
      stringAdapter.toJson(this, value_.footer)
      name("from_name")
      stringAdapter.toJson(this, value_.fromName)
      name("name")
      stringAdapter.toJson(this, value_.name)
      endObject()
    }
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CreateDorsaTec").append(')')
    }
}
