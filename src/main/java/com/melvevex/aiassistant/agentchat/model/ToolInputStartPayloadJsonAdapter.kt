/*
 * Reads and writes ToolInputStartPayload as a JSON object with required toolCallId and toolName
 * strings and an optional dynamic flag. fromJson takes keys in any order and skips unknown ones.
 * mask0 records whether dynamic was present, which chooses between the primary constructor and the
 * reflective defaults constructor; the latter applies the class default when the flag is absent.
 * toJson always writes all three keys.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class ToolInputStartPayloadJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ToolInputStartPayload>() {
  private val options: JsonReader.Options = JsonReader.Options.of("toolCallId", "toolName",
      "dynamic")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "toolCallId")

  private val dynamicAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "dynamic")

  @Volatile
  private var constructorRef: Constructor<ToolInputStartPayload>? = null

  override fun fromJson(reader: JsonReader): ToolInputStartPayload {
    var toolCallId: String? = null
    var toolName: String? = null
    // false here is only a placeholder. When dynamic is absent, bit 2 of mask0 stays set and the
    // defaults constructor ignores this argument in favour of the declared default.
    var dynamic_: Boolean = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> toolCallId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toolCallId",
            "toolCallId", reader)
        1 -> toolName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toolName",
            "toolName", reader)
        2 -> {
          dynamic_ = dynamicAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dynamic_",
              "dynamic", reader)
          // 0xfffffffb clears only bit 2, the third constructor parameter. An explicit false still
          // clears it, so false reaches the primary constructor just as true does, while a JSON
          // null throws above.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"toolCallId":"c","toolName":"t"} ends with mask0 = -1 and takes the reflective
    // path. Adding "dynamic":true ends with 0xfffffffb and takes the direct call. Missing ids
    // throw missingProperty in either path.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ToolInputStartPayload(
          toolCallId = toolCallId ?: throw Util.missingProperty("toolCallId", "toolCallId", reader),
          toolName = toolName ?: throw Util.missingProperty("toolName", "toolName", reader),
          dynamic = dynamic_
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily cached)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: ToolInputStartPayload::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          toolCallId ?: throw Util.missingProperty("toolCallId", "toolCallId", reader),
          toolName ?: throw Util.missingProperty("toolName", "toolName", reader),
          dynamic_,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ToolInputStartPayload?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("toolCallId")
    stringAdapter.toJson(writer, value.toolCallId)
    writer.name("toolName")
    stringAdapter.toJson(writer, value.toolName)
    writer.name("dynamic")
    dynamicAdapter.toJson(writer, value.dynamic)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ToolInputStartPayload").append(')') }
}
