/*
 * Converts DeviceTokenRegistration to and from a JSON object keyed token_hash and platform.
 * Reading matches names through options, skips unknown ones and records in a bit mask whether
 * token_hash appeared. If it did, the public constructor is used; otherwise a cached reflective
 * defaults constructor fills in the default. A missing or null platform throws in both cases.
 */
package com.melvevex.appgateway.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DeviceTokenRegistrationJsonAdapter(moshi: Moshi) :
    JsonAdapter<DeviceTokenRegistration>() {
  /**
   * The order here fixes what selectName returns: 0 for token_hash, 1 for platform and -1 for any
   * other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("token_hash", "platform")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "tokenHash")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "platform")

  /**
   * Cached after the first reflective lookup; if two threads both find it null, each looks up an
   * equivalent constructor, so the race only repeats work.
   */
  @Volatile
  private var constructorRef: Constructor<DeviceTokenRegistration>? = null

  // Writes the registration as a JSON object
  override fun toJson(writer: JsonWriter, value: DeviceTokenRegistration?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token_hash")
    this.nullableStringAdapter.toJson(writer, value.tokenHash)
    writer.name("platform")
    this.stringAdapter.toJson(writer, value.platform)
    writer.endObject()
  }

  // Reads the registration from a JSON object; a missing token_hash falls back to the default value
  override fun fromJson(reader: JsonReader): DeviceTokenRegistration {
    var tokenHash: String? = null
    var platform: String? = null
    // Starts with every bit set (-1); bit 0 stands for tokenHash, and a set bit tells the defaults
    // constructor to supply that value.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
       when (reader.selectName(this.options)) {
           0 -> {
               tokenHash = this.nullableStringAdapter.fromJson(reader)
               // Bit 0 cleared: token_hash was present
               mask = mask and 0xfffffffe.toInt()
           }
           -1 -> {
               // Unknown name: skip it and its value
               reader.skipName()
               reader.skipValue()
           }
           1 -> {
               platform = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
                       "platform", reader)
           }
       }
    }
    reader.endObject()
    // Example: {"token_hash":"ab","platform":"android"} leaves mask at 0xfffffffe and takes this
    // path, while {"platform":"android"} keeps mask at -1 and falls through.
    if (mask == 0xfffffffe.toInt()) return DeviceTokenRegistration(tokenHash, platform ?: throw Util.missingProperty("platform", "platform",
            reader))
    // Use the synthetic defaults constructor so that token_hash gets its default value
    val localConstructor: Constructor<DeviceTokenRegistration>? = this.constructorRef
    val constructor = localConstructor ?: DeviceTokenRegistration::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // The trailing null fills the marker parameter, and bit 0 set in mask makes tokenHash take its
    // declared default of null.
    return constructor.newInstance(tokenHash, platform ?: throw Util.missingProperty("platform", "platform", reader),
        mask, null)
  }

  override fun toString(): String = "GeneratedJsonAdapter(DeviceTokenRegistration)"
}
