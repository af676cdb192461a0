/*
 * Converts between JSON objects and Option values using Moshi. It uses a TextModel adapter for
 * model and one shared Long adapter for both choice_count and max_token. fromJson records which
 * optional keys appeared in a bitmask and builds the object directly when both did. When either is
 * missing, it calls the mask-taking constructor by reflection so Kotlin applies that parameter's
 * default.
 */
package com.melvevex.appgateway.contentoptimization.textimagegen

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.ai.options.TextModel

public class OptionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Option>() {
  private val options: JsonReader.Options = JsonReader.Options.of("model", "choice_count",
      "max_token")

  private val modelAdapter: JsonAdapter<TextModel> = moshi.adapter(TextModel::class.java,
      emptySet(), "model")

  private val choiceCountAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "choiceCount")

  @Volatile
  private var constructorCache: Constructor<Option>? = null

  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Option").append(')')
    }

  public override fun fromJson(reader: JsonReader): Option {
    var model: TextModel? = null
    var choiceCount: Long? = null
    var maxToken: Long? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          model = modelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
              reader)
        }
        1 -> {
          choiceCount = choiceCountAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // max_token reuses the choice-count adapter because both fields are nullable Long
          // values.
          maxToken = choiceCountAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        else -> {
          continue
        }
      }
    }
    reader.endObject()
    // The value 0xfffffff9 means bits 1 and 2 were cleared, so both choice_count and max_token
    // were present. This holds even if either value was JSON null.
    if (mask0 == 0xfffffff9.toInt()) {
      return Option(
        model = model ?: throw Util.missingProperty("model", "model", reader),
        choiceCount = choiceCount,
        maxToken = maxToken
      )
    } else {
      // Taking model as the only key leaves mask0 at -1. The constructor then receives every bit
      // set and falls back to the declared null defaults for choiceCount and maxToken.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorCache
      val constructor = localConstructor ?: Option::class.java.getDeclaredConstructor(TextModel::class.java, Long::class.javaObjectType, Long::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      return constructor.newInstance(model ?: throw Util.missingProperty("model", "model", reader),
          choiceCount, maxToken, mask0, null)
    }
  }

  /**
   * Always writes all three keys, and throws if handed a null Option.
   */
  public override fun toJson(writer: JsonWriter, value_: Option?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("model")
    modelAdapter.toJson(writer, value_.model)
    writer.name("choice_count")
    choiceCountAdapter.toJson(writer, value_.choiceCount)
    writer.name("max_token")
    choiceCountAdapter.toJson(writer, value_.maxToken)
    writer.endObject()
  }
}
