/*
 * Converts between JSON objects and ImageOption values using Moshi, with one delegate adapter per
 * field type taken from the Moshi instance at construction. fromJson reads keys in any order,
 * skips unknown keys and tracks which optional fields appeared in an Int bitmask. When every
 * optional field appeared, it calls the normal constructor. Otherwise it calls, by reflection, the
 * constructor that accepts that mask, so absent fields get their declared defaults. toJson always
 * writes all ten keys in a fixed order.
 */
package com.melvevex.appgateway.contentoptimization.textimagegen

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.ai.options.ImageModel
import app.ai.options.ImageShape
import app.ai.options.ImageSource2
import app.ai.options.ImageStyle

public class ImageOptionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ImageOption>() {
  /**
   * The position of each name here is the index that selectName returns, so the when branches in
   * fromJson depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("source", "choice_count", "shape", "background_color", "foreground_color",
      "primary_color", "supplemental_color", "max_token", "imagegen_model", "imagegen_style")

  private val sourceAdapter: JsonAdapter<ImageSource2> = moshi.adapter(ImageSource2::class.java,
      emptySet(), "source")

  private val choiceCountAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "choiceCount")

  private val shapeAdapter: JsonAdapter<ImageShape?> = moshi.adapter(ImageShape::class.java,
      emptySet(), "shape")

  /**
   * One String adapter serves all four color fields, and the Long adapter above is also used for
   * max_token.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "backgroundColor")

  private val imageGenModelAdapter: JsonAdapter<ImageModel?> =
      moshi.adapter(ImageModel::class.java, emptySet(), "imageGenModel")

  private val imageGenStyleAdapter: JsonAdapter<ImageStyle?> =
      moshi.adapter(ImageStyle::class.java, emptySet(), "imageGenStyle")

  @Volatile
  private var constructorCache: Constructor<ImageOption>? = null

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ImageOption").append(')')
    }

  public override fun fromJson(reader: JsonReader): ImageOption {
    var source: ImageSource2? = null
    var choiceCount: Long? = null
    var shape: ImageShape? = null
    var backgroundColor: String? = null
    var foregroundColor: String? = null
    var primaryColor: String? = null
    var supplementalColor: String? = null
    var maxToken: Long? = null
    var imageGenModel: ImageModel? = null
    var imageGenStyle: ImageStyle? = null
    // All bits start set. Optional field index i clears bit i when its key is read, even when the
    // value is JSON null. Bit 0, for source, is never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped together with their whole value, including nested objects or
          // arrays.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for source fails immediately. A missing source key fails only
          // after the object ends.
          source = sourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
              reader)
        }
        1 -> {
          choiceCount = choiceCountAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          shape = shapeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          backgroundColor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          foregroundColor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          primaryColor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          supplementalColor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          maxToken = choiceCountAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          imageGenModel = imageGenModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          imageGenStyle = imageGenStyleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        else -> {
          continue
        }
      }
    }
    reader.endObject()
    // The value 0xfffffc01 means bits 1 through 9 are cleared, so all nine optional keys were
    // present. In that case no defaults are needed and the plain constructor applies.
    if (mask0 == 0xfffffc01.toInt()) {
      return ImageOption(
        source = source ?: throw Util.missingProperty("source", "source", reader),
        choiceCount = choiceCount,
        shape = shape,
        backgroundColor = backgroundColor,
        foregroundColor = foregroundColor,
        primaryColor = primaryColor,
        supplementalColor = supplementalColor,
        maxToken = maxToken,
        imageGenModel = imageGenModel,
        imageGenStyle = imageGenStyle
      )
    } else {
      // For example, with only source and shape present, mask0 is 0xfffffffb. That leaves bits 1
      // and 3 through 9 set, which tells the Int-mask constructor to use declared defaults for
      // those parameters. The trailing null fills the marker parameter.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorCache
      val constructor = localConstructor ?: ImageOption::class.java.getDeclaredConstructor(ImageSource2::class.java, Long::class.javaObjectType, ImageShape::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Long::class.javaObjectType, ImageModel::class.java, ImageStyle::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      return constructor.newInstance(source ?: throw Util.missingProperty("source", "source",
          reader), choiceCount, shape, backgroundColor, foregroundColor, primaryColor,
          supplementalColor, maxToken, imageGenModel, imageGenStyle, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ImageOption?): Unit {
    if (value_ == null) {
      // Null values cannot be written here, so callers that need null must wrap this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // A null field is passed to its adapter like any other value. Whether it then appears as JSON
    // null depends on the writer's serializeNulls setting.
    writer.name("source")
    sourceAdapter.toJson(writer, value_.source)
    writer.name("choice_count")
    choiceCountAdapter.toJson(writer, value_.choiceCount)
    writer.name("shape")
    shapeAdapter.toJson(writer, value_.shape)
    writer.name("background_color")
    stringAdapter.toJson(writer, value_.backgroundColor)
    writer.name("foreground_color")
    stringAdapter.toJson(writer, value_.foregroundColor)
    writer.name("primary_color")
    stringAdapter.toJson(writer, value_.primaryColor)
    writer.name("supplemental_color")
    stringAdapter.toJson(writer, value_.supplementalColor)
    writer.name("max_token")
    choiceCountAdapter.toJson(writer, value_.maxToken)
    writer.name("imagegen_model")
    imageGenModelAdapter.toJson(writer, value_.imageGenModel)
    writer.name("imagegen_style")
    imageGenStyleAdapter.toJson(writer, value_.imageGenStyle)
    writer.endObject()
  }
}
