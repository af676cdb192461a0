/*
 * Reads and writes ToolInputAvailablePayload as a JSON object with the keys toolCallId, toolName
 * and input. The two ids share one String adapter, and input goes through a map adapter. fromJson
 * collects the fields in any order and skips unknown keys, then builds the object. mask0 records
 * whether the one defaulted parameter, input, was seen, so an absent input falls back to the
 * class's own default. toJson writes all three keys in a fixed order.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class ToolInputAvailablePayloadJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ToolInputAvailablePayload>() {
  /**
   * The positions 0, 1 and 2 in this list are the selectName results matched in fromJson, so
   * reordering it means reordering the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("toolCallId", "toolName", "input")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "toolCallId")

  private val inputAdapter: JsonAdapter<Map<String, Any?>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "input")

  @Volatile
  private var constructorRef: Constructor<ToolInputAvailablePayload>? = null

  override fun fromJson(reader: JsonReader): ToolInputAvailablePayload {
    var toolCallId: String? = null
    var toolName: String? = null
    var input: Map<String, Any?>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> toolCallId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toolCallId",
            "toolCallId", reader)
        1 -> toolName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toolName",
            "toolName", reader)
        2 -> {
          input = inputAdapter.fromJson(reader) ?: throw Util.unexpectedNull("input", "input",
              reader)
          // 0xfffffffb has every bit set except bit 2, the third parameter. The bit is cleared
          // only after a non-null value is stored, so input!! below cannot fail, and a repeated
          // key just overwrites it.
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
    // Input is the only defaulted parameter, so this equality holds exactly when input was read.
    // An absent key leaves mask0 at -1, and its set bit 2 makes the defaults constructor use
    // input's declared default. Missing ids throw only after the whole object is consumed.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ToolInputAvailablePayload(
          toolCallId = toolCallId ?: throw Util.missingProperty("toolCallId", "toolCallId", reader),
          toolName = toolName ?: throw Util.missingProperty("toolName", "toolName", reader),
          input = input!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily cached)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: ToolInputAvailablePayload::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, Map::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      return localConstructor.newInstance(
          toolCallId ?: throw Util.missingProperty("toolCallId", "toolCallId", reader),
          toolName ?: throw Util.missingProperty("toolName", "toolName", reader),
          input,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ToolInputAvailablePayload?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("toolCallId")
    stringAdapter.toJson(writer, value.toolCallId)
    writer.name("toolName")
    stringAdapter.toJson(writer, value.toolName)
    writer.name("input")
    inputAdapter.toJson(writer, value.input)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ToolInputAvailablePayload").append(')') }
}
