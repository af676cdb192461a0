/*
 * Converts CompanyLogo to and from JSON. Reading tracks only the two optional fields in mask0,
 * because url has no default and must be present and non-null. It then calls the plain constructor
 * when both optional fields arrived, or the default-arguments constructor otherwise. Writing
 * always emits all three names.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompanyLogoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CompanyLogo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "externalUrl",
      "internalId")

  private val urlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "url")

  /**
   * One nullable String adapter serves both externalUrl and internalId, so either may be JSON null
   * without an error.
   */
  private val optionalStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "externalUrl")

  @Volatile
  private var constructorRef: Constructor<CompanyLogo>? = null

  override fun fromJson(reader: JsonReader): CompanyLogo {
    var url: String? = null
    var externalUrl: String? = null
    var internalId: String? = null
    // Each cleared bit marks an optional property that was read from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // url gets no mask bit; a missing url throws missingProperty in both construction branches
        // below.
        0 -> url = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        1 -> {
          externalUrl = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          internalId = optionalStringAdapter.fromJson(reader)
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
    // -7 is -1 with the bits valued 2 and 4 cleared, meaning both optional fields appeared.
    // {"url":"a"} alone leaves -1 and takes the else branch.
    if (mask0 == -7) {
      return CompanyLogo(
          url = url ?: throw Util.missingProperty("url", "url", reader),
          externalUrl = externalUrl,
          internalId = internalId
      )
    } else {
      // Missing properties are filled in by the default-arguments constructor.
      val localConstructor: Constructor<CompanyLogo> = this.constructorRef
          ?: CompanyLogo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // A set bit 2 makes the constructor use null for externalUrl, and bit 4 does the same for
      // internalId; the constructor is cached in constructorRef after its first lookup.
      return localConstructor.newInstance(
          url ?: throw Util.missingProperty("url", "url", reader),
          externalUrl,
          internalId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CompanyLogo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    urlAdapter.toJson(writer, value_.url)
    writer.name("externalUrl")
    optionalStringAdapter.toJson(writer, value_.externalUrl)
    writer.name("internalId")
    optionalStringAdapter.toJson(writer, value_.internalId)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("CompanyLogo").append(')')
    }
}
