/*
 * Converts FieldError to and from a JSON object keyed fieldName, errorType and description.
 * fromJson reads each known key through one shared string adapter and marks it in a bitmask. It
 * uses the plain constructor when all three keys appeared and the cached reflective
 * default-argument constructor otherwise. toJson writes all three keys in order.
 */
package com.melvevex.toolkit.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class FieldErrorJsonAdapter(moshi: Moshi) : JsonAdapter<FieldError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fieldName", "errorType",
      "description")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "fieldName")

  @Volatile
  private var constructorRef: Constructor<FieldError>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("FieldError").append(')') }

  override fun fromJson(reader: JsonReader): FieldError {
    var fieldName: String? = null
    var errorType: String? = null
    var description: String? = null
    // Bit 0 is fieldName, bit 1 errorType and bit 2 description. A cleared bit means the key was
    // present, even if its value was null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          fieldName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          errorType = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          description = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every default is null, so both branches yield the same values for missing keys. For example,
    // {"errorType":"x"} leaves the mask at 0xfffffffd and goes through reflection.
    return if (mask0 == 0xfffffff8.toInt()) {
      FieldError(
        fieldName = fieldName,
        errorType = errorType,
        description = description
      )
    } else {
      // Looked up once and kept in the volatile field, though two threads on first use may each
      // look it up and store it.
      val localConstructor: Constructor<FieldError> = this.constructorRef ?:
          FieldError::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          fieldName,
          errorType,
          description,
          mask0,
          null
      )
    }
  }

  /**
   * Null input throws instead of writing null, so nullable values need a nullSafe wrapper around
   * this adapter.
   */
  override fun toJson(writer: JsonWriter, value_: FieldError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fieldName")
    stringAdapter.toJson(writer, value_.fieldName)
    writer.name("errorType")
    stringAdapter.toJson(writer, value_.errorType)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
