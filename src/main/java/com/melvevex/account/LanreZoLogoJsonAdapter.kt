/*
 * Maps LanreZoLogo to and from a JSON object in which any of its three keys may be absent, so the
 * data class defaults apply. fromJson clears one bit of mask0 per key it reads. When all three
 * keys arrived it calls the constructor directly. Otherwise it passes the mask to a reflected
 * defaults constructor cached in constructorRef.
 */
package com.melvevex.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 *
 * Reference to [LanreZoLogo]
 *
 */
class LanreZoLogoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LanreZoLogo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "externalUrl",
      "internalId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  /**
   * Same String type as stringAdapter but typed nullable, so JSON null is kept for externalUrl and
   * internalId while it is rejected for url.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "externalUrl")

  @Volatile
  private var constructorRef: Constructor<LanreZoLogo>? = null

  override fun toJson(writer: JsonWriter, value: LanreZoLogo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("externalUrl")
    nullableStringAdapter.toJson(writer, value.externalUrl)
    writer.name("internalId")
    nullableStringAdapter.toJson(writer, value.internalId)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): LanreZoLogo {
    reader.beginObject()
    var url: String? = null
    var externalUrl: String? = null
    var internalId: String? = null
    // Bitmask of parameters that still need their default value.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> {
        url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        // Bits 1, 2 and 4 track url, externalUrl and internalId, the three constructor parameters
        // in order.
        mask0 = mask0 and 1.inv()
      }
      1 -> {
        externalUrl = nullableStringAdapter.fromJson(reader)
        mask0 = mask0 and 2.inv()
      }
      2 -> {
        internalId = nullableStringAdapter.fromJson(reader)
        mask0 = mask0 and 4.inv()
      }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8 is -1 with bits 1, 2 and 4 cleared, reached only when all three keys were read; url is
    // non-null then, because its bit is cleared only after a non-null read.
    if (mask0 == -8) {
      return LanreZoLogo(
        url = url as String,
        externalUrl = externalUrl,
          internalId = internalId
      )
    }
    // Some values are missing, so the constructor that fills in defaults is used.
    val localConstructor: Constructor<LanreZoLogo> = this.constructorRef
        ?: LanreZoLogo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: {"url":"a"} leaves mask0 at -2, so externalUrl and internalId get their null
    // defaults; with no url key, bit 1 stays set and url becomes empty.
    return localConstructor.newInstance(
      url,
      externalUrl,
      internalId,
      mask0,
      null
    )
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"LanreZoLogo"})"
}
