/*
 * Moshi JSON adapter that reads and writes TextAndImageGeneration objects, mapping the snake_case
 * keys to the constructor parameters. Reading selects each key by its index in options, decodes
 * the value with the matching delegate adapter, and records in mask0 which of the three defaulted
 * parameters appeared. If all three appeared, the primary constructor is called directly.
 * Otherwise the Kotlin defaults constructor is looked up by reflection, cached in
 * cachedConstructor and passed mask0, so absent parameters take their declared defaults. Writing
 * emits all seven keys in a fixed order.
 */
package com.melvevex.appgateway.contentoptimization.textimagegen

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.ai.options.MessageChannel
import app.ai.options.WritingTone

class TextAndImageGenerationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TextAndImageGeneration>() {
  /**
   * The index of each name here is the case number in the fromJson switch; reordering this list
   * changes which field each key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("topic", "template_name",
        "content_type", "inputs", "text_tone", "image_option", "model_option")

  /**
   * One String adapter serves both topic and template_name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "topic")

  private val contentTypeAdapter: JsonAdapter<MessageChannel> =
      moshi.adapter(MessageChannel::class.java, emptySet(), "contentType")

  private val inputsAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
          String::class.java), emptySet(), "inputs")

  private val toneAdapter: JsonAdapter<WritingTone> = moshi.adapter(WritingTone::class.java,
      emptySet(), "tone")

  /**
   * Declared nullable, so a JSON null for image_option is accepted as null rather than rejected.
   */
  private val imageOptionAdapter: JsonAdapter<ImageOption?> = moshi.adapter(ImageOption::class.java,
      emptySet(), "imageOption")

  private val optionAdapter: JsonAdapter<Option?> = moshi.adapter(Option::class.java,
      emptySet(), "option")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TextAndImageGeneration").append(')') }

  @Volatile
  private var cachedConstructor: Constructor<TextAndImageGeneration>? = null

  override fun fromJson(reader: JsonReader): TextAndImageGeneration {
    reader.beginObject()
    var topic: String? = null
    var templateName: String? = null
    var contentType: MessageChannel? = null
    var inputs: Map<String, String>? = null
    var tone: WritingTone? = null
    var imageOption: ImageOption? = null
    var option: Option? = null
    // Starts with every bit set; bits 4, 5 and 6 (0x10, 0x20, 0x40) stand for tone, imageOption
    // and option, and each is cleared when that key is read.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // For required fields a JSON null throws unexpectedNull here, while an absent key throws
          // missingProperty after the loop.
          topic = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("topic", "topic", reader)
        }
        1 -> {
          templateName = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("templateName", "template_name", reader)
        }
        2 -> {
          contentType = contentTypeAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("contentType", "content_type", reader)
        }
        3 -> {
          inputs = inputsAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("inputs", "inputs", reader)
        }
        4 -> {
          tone = toneAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("tone", "text_tone", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          // Clears the bit even when the value read is null, so an explicit null replaces the
          // default instead of falling back to it.
          imageOption = imageOptionAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          option = optionAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffff8f is -1 with bits 4 to 6 cleared, i.e. all three defaulted keys were present. With
    // text_tone present but image_option and model_option absent, mask0 is 0xffffffef, which fails
    // this test; the defaults constructor then sees bits 0x20 and 0x40 still set and uses the
    // defaults for those two. The cast of tone is sound because bit 4 is cleared only after a
    // non-null tone was read.
    if (mask0 == 0xffffff8f.toInt()) {
      // All parameters with defaults are provided.
      return TextAndImageGeneration(
        topic = topic ?: throw Util.missingProperty("topic", "topic", reader),
        templateName = templateName ?: throw Util.missingProperty("templateName", "template_name", reader),
        contentType = contentType ?: throw Util.missingProperty("contentType", "content_type", reader),
        inputs = inputs ?: throw Util.missingProperty("inputs", "inputs", reader),
        tone = tone as WritingTone,
        imageOption = imageOption,
        option = option
      )
    }
    // Some parameters with defaults are missing; use the synthetic defaults constructor.
    val localConstructor: Constructor<TextAndImageGeneration> =
        this.cachedConstructor ?: TextAndImageGeneration::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, MessageChannel::class.java,
        Map::class.java, WritingTone::class.java, ImageOption::class.java,  Option::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }

    // Pass the values plus the defaults bitmask and a null marker.
    return localConstructor.newInstance(
      topic ?: throw Util.missingProperty("topic", "topic", reader),
      templateName ?: throw Util.missingProperty("templateName", "template_name", reader),
      contentType ?: throw Util.missingProperty("contentType", "content_type", reader),
      inputs ?: throw Util.missingProperty("inputs", "inputs", reader),
      tone,
      imageOption,
      option,
      mask0,
      null
    )
  }

  /**
   * A null value throws; callers needing null output must wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: TextAndImageGeneration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("topic")
    stringAdapter.toJson(writer, value_.topic)
    writer.name("template_name")
    stringAdapter.toJson(writer, value_.templateName)
    writer.name("content_type")
    contentTypeAdapter.toJson(writer, value_.contentType)
    writer.name("inputs")
    inputsAdapter.toJson(writer, value_.inputs)
    writer.name("text_tone")
    toneAdapter.toJson(writer, value_.tone)
    writer.name("image_option")
    imageOptionAdapter.toJson(writer, value_.imageOption)
    writer.name("model_option")
    optionAdapter.toJson(writer, value_.option)
    writer.endObject()
  }
}
