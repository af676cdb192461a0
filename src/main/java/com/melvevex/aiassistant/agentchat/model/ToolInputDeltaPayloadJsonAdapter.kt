/*
 * Reads and writes ToolInputDeltaPayload as a JSON object with a required toolCallId and an
 * optional, nullable inputTextDelta. fromJson accepts keys in any order and skips unknown ones.
 * mask0 tracks whether inputTextDelta appeared, so an absent key takes the constructor default
 * rather than the local null.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class ToolInputDeltaPayloadJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ToolInputDeltaPayload>() {
  private val options: JsonReader.Options = JsonReader.Options.of("toolCallId", "inputTextDelta")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "toolCallId")

  private val inputTextDeltaAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "inputTextDelta")

  @Volatile
  private var constructorRef: Constructor<ToolInputDeltaPayload>? = null

  override fun fromJson(reader: JsonReader): ToolInputDeltaPayload {
    var toolCallId: String? = null
    var inputTextDelta: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> toolCallId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toolCallId",
            "toolCallId", reader)
        1 -> {
          // A JSON null is accepted and kept here, unlike for toolCallId. The mask bit below is
          // cleared even for null, so an explicit null counts as supplied.
          inputTextDelta = inputTextDeltaAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"toolCallId":"a"} leaves mask0 at -1 with bit 1 set, so the defaults constructor
    // fills inputTextDelta. {"toolCallId":"a","inputTextDelta":"x"} yields 0xfffffffd and takes
    // the direct call.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ToolInputDeltaPayload(
          toolCallId = toolCallId ?: throw Util.missingProperty("toolCallId", "toolCallId", reader),
          inputTextDelta = inputTextDelta
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily cached)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: ToolInputDeltaPayload::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      return localConstructor.newInstance(
          toolCallId ?: throw Util.missingProperty("toolCallId", "toolCallId", reader),
          inputTextDelta,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ToolInputDeltaPayload?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("toolCallId")
    stringAdapter.toJson(writer, value.toolCallId)
    writer.name("inputTextDelta")
    // A null delta is handed to the writer as is; whether the key then appears depends on the
    // JsonWriter's serializeNulls setting.
    inputTextDeltaAdapter.toJson(writer, value.inputTextDelta)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ToolInputDeltaPayload").append(')') }
}
