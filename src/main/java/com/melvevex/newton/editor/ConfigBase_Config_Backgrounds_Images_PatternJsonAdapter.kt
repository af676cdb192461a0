/*
 * Converts a background pattern to and from a JSON object with the keys name, src,
 * backgroundColor, display and size. name and src are required and non-null, while the other three
 * may be null or absent. fromJson tracks in a bit mask which optional keys were read. If all three
 * were read, it calls the ordinary constructor. Otherwise it calls Kotlin's synthetic
 * default-argument constructor, looked up by reflection once and cached, so the class's own
 * defaults fill the absent properties.
 */
package com.melvevex.newton.editor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigBase_Config_Backgrounds_Images_PatternJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfigBase.Config.Backgrounds.Images.Pattern>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "src", "backgroundColor",
      "display", "size")

  /**
   * Also used for src, since both are non-null Strings checked by the caller.
   */
  private val nameAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  /**
   * Shared by backgroundColor and display, whose null results are stored as they are.
   */
  private val backgroundColorAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "backgroundColor")

  private val sizeAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaObjectType,
      emptySet(), "size")

  // Cached synthetic constructor that applies defaults for the fields marked in the mask.
  @Volatile
  private var constructorRef: Constructor<ConfigBase.Config.Backgrounds.Images.Pattern>? = null

  public override fun toJson(writer: JsonWriter,
      value: ConfigBase.Config.Backgrounds.Images.Pattern?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("src")
    nameAdapter.toJson(writer, value.src)
    writer.name("backgroundColor")
    backgroundColorAdapter.toJson(writer, value.backgroundColor)
    writer.name("display")
    backgroundColorAdapter.toJson(writer, value.display)
    writer.name("size")
    sizeAdapter.toJson(writer, value.size)
    writer.endObject()
  }

  public override
      fun fromJson(reader: JsonReader): ConfigBase.Config.Backgrounds.Images.Pattern {
    var name: String? = null
    var src: String? = null
    var backgroundColor: String? = null
    var display: String? = null
    var size: Int? = null
    // Starts with every bit set, and reading a key clears its bit: bit 2 for backgroundColor, 3
    // for display and 4 for size, matching their constructor positions. Reading only size leaves
    // bits 2 and 3 set, so those two take defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> src = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("src", "src", reader)
        2 -> {
          // An explicit JSON null still clears the bit, so the property becomes null rather than
          // its default.
          backgroundColor = backgroundColorAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          display = backgroundColorAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          size = sizeAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value is -1 with bits 2, 3 and 4 cleared, which happens only when all three optional
    // keys were read.
    if (mask == 0xffffffe3.toInt()) {
      return ConfigBase.Config.Backgrounds.Images.Pattern(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        src = src ?: throw Util.missingProperty("src", "src", reader),
        backgroundColor = backgroundColor,
        display = display,
        size = size
      )
    } else {
      // The parameter types follow the synthetic constructor's layout: the five properties, then
      // the Int mask, then the DefaultConstructorMarker.
      val localConstructor: Constructor<ConfigBase.Config.Backgrounds.Images.Pattern> =
          this.constructorRef ?: ConfigBase.Config.Backgrounds.Images.Pattern::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set bits in mask tell the constructor which arguments to replace with defaults, and the
      // trailing null fills the marker slot. name and src are still checked here.
      return localConstructor.newInstance(
        name ?: throw Util.missingProperty("name", "name", reader),
        src ?: throw Util.missingProperty("src", "src", reader),
        backgroundColor,
        display,
        size,
        mask,
        null
      )
    }
  }

  /**
   * The capacity 66 is 21 for the prefix, 44 for the type name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("ConfigBase.Config.Backgrounds.Images.Pattern").append(')') }
}
