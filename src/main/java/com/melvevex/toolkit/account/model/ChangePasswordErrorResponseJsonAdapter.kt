/*
 * Converts ChangePasswordErrorResponse to and from a JSON object with the keys code, description
 * and fieldErrors. fromJson records in a bitmask which keys it read. When all three appeared it
 * calls the plain constructor. Otherwise it calls Kotlin's default-argument constructor, found by
 * reflection and cached. toJson always writes all three keys in a fixed order.
 */
package com.melvevex.toolkit.account.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class ChangePasswordErrorResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChangePasswordErrorResponse>() {
  /**
   * selectName returns index 0 to 2 for these keys, matching the when branches in fromJson, or -1
   * for any other key, which is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "description",
      "fieldErrors")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "code")

  private val fieldErrorsAdapter: JsonAdapter<List<FieldError>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FieldError::class.java),
      emptySet(), "fieldErrors")

  @Volatile
  private var constructorRef: Constructor<ChangePasswordErrorResponse>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ChangePasswordErrorResponse").append(')') }

  override fun fromJson(reader: JsonReader): ChangePasswordErrorResponse {
    var code: String? = null
    var description: String? = null
    var fieldErrors: List<FieldError>? = null
    // All bits start set, and each key read clears its bit, so a set bit means that field takes
    // its default. Reading only code leaves 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          code = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          description = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          // An explicit null for fieldErrors throws because the property is non-null, while a null
          // code or description is kept as null.
          fieldErrors = fieldErrorsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("fieldErrors", "fieldErrors", reader)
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
    // Equals -1 with the low three bits cleared only when every key was read. Branch 2 then ran
    // and rejected null, so the cast holds.
    return if (mask0 == 0xfffffff8.toInt()) {
      ChangePasswordErrorResponse(
        code = code,
        description = description,
        fieldErrors = fieldErrors as kotlin.collections.List<com.melvevex.toolkit.account.model.FieldError>
      )
    } else {
      // Takes the three values, the mask and a null marker, and Kotlin substitutes defaults for
      // set bits, such as an empty fieldErrors list. Two threads on first use may each look it up
      // and store it.
      val localConstructor: Constructor<ChangePasswordErrorResponse> =
          this.constructorRef ?:
              ChangePasswordErrorResponse::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          code,
          description,
          fieldErrors,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ChangePasswordErrorResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("fieldErrors")
    fieldErrorsAdapter.toJson(writer, value_.fieldErrors)
    writer.endObject()
  }
}
