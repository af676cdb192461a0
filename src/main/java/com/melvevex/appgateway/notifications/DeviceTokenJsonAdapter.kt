package com.melvevex.appgateway.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DeviceTokenJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceToken>() {
  /**
   * Option indices follow this order: 0 is token, 1 is platform, matching the branches in a().
   */
  private val options: JsonReader.Options = JsonReader.Options.of("token", "platform")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")

  // Writes the token as a JSON object
  override fun toJson(writer: JsonWriter, value: DeviceToken?) {
    // A null value is refused; nullable values need wrapping as the message says.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    this.stringAdapter.toJson(writer, value.token)
    writer.name("platform")
    this.stringAdapter.toJson(writer, value.platform)
    writer.endObject()
  }

  // Reads the token from a JSON object; both properties are required and non-null
  override fun fromJson(reader: JsonReader): DeviceToken {
    var token: String? = null
    var platform: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
       // -1 means a name not listed in options; a repeated name overwrites the earlier value.
       when (reader.selectName(this.options)) {
           0 -> {
               // An explicit JSON null fails at once, before the object is finished.
               token = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                       "token", reader)
           }
           -1 -> {
               // Unknown name: skip it and its value
               reader.skipName()
               reader.skipValue()
           }
           1 -> {
               platform = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
                       "platform", reader)
           }
       }
    }
    reader.endObject()
    // A missing field fails only after the whole object has been consumed.
    return DeviceToken(token ?: throw Util.missingProperty("token", "token", reader), platform ?:
            throw Util.missingProperty("platform", "platform", reader))
  }

  override fun toString(): String = "GeneratedJsonAdapter(DeviceToken)"
}
