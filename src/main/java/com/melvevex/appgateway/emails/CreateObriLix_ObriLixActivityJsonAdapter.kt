/*
 * Moshi JSON adapter for CreateObriLix.ObriLixActivity, where template_id is required and
 * format_type has a default. Reading records in mask0 whether format_type appeared. When it did,
 * the primary constructor is called directly. When it did not, the reflective defaults constructor
 * (cached in cachedConstructor) receives mask0 so formatType takes its declared default of 4.
 * Writing always emits both keys.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateObriLix_ObriLixActivityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateObriLix.ObriLixActivity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("template_id", "format_type")

  private val templateIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "templateId")

  private val formatTypeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "formatType")

  override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("CreateObriLix.ObriLixActivity").append(')') }

  @Volatile
  private var cachedConstructor: Constructor<CreateObriLix.ObriLixActivity>? = null

  override fun fromJson(reader: JsonReader): CreateObriLix.ObriLixActivity {
    reader.beginObject()
    var templateId: String? = null
    // The 0 is only a placeholder for the primitive; it reaches the object only through the
    // defaults constructor, which ignores it while bit 1 of mask0 is set.
    var formatType: Int = 0
    // Bit 1 (0x2) tracks formatType; templateId is required and has no bit.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          templateId = templateIdAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("templateId", "template_id", reader)
        }
        1 -> {
          formatType = formatTypeAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("formatType", "format_type", reader)
          // 0xfffffffd is ~0x2, so reading format_type clears bit 1.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Example: {"template_id":"t"} leaves mask0 at -1, so this test fails and the defaults
    // constructor is called with bit 1 set, giving formatType 4. With format_type present, mask0
    // equals 0xfffffffd and the value read is used.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are provided.
      return CreateObriLix.ObriLixActivity(
        templateId = templateId ?: throw Util.missingProperty("templateId", "template_id",
                reader),
        formatType = formatType
      )
    }
    // Some parameters with defaults are missing; use the synthetic defaults constructor.
    val localConstructor: Constructor<CreateObriLix.ObriLixActivity> =
        this.cachedConstructor ?: CreateObriLix.ObriLixActivity::class.java.getDeclaredConstructor(
        String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }

    // Pass the values plus the defaults bitmask and a null marker.
    return localConstructor.newInstance(
      templateId ?: throw Util.missingProperty("templateId", "template_id", reader),
      formatType,
      mask0,
      null
    )
  }

  /**
   * format_type is written even when it holds the default, so serialized output always carries
   * both keys.
   */
  override fun toJson(writer: JsonWriter, value_: CreateObriLix.ObriLixActivity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("template_id")
    templateIdAdapter.toJson(writer, value_.templateId)
    writer.name("format_type")
    formatTypeAdapter.toJson(writer, value_.formatType)
    writer.endObject()
  }
}
