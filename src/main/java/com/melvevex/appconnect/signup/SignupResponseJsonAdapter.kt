package com.melvevex.appconnect.signup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/**
 * JSON adapter for SignupResponse, enabling bidirectional conversion between JSON and SignupResponse objects.
 *
 * This adapter handles JSON serialization and deserialization of the SignupResponse data class,
 * providing a simple mapping between the OAuth2 token field and its JSON representation.
 * It uses Moshi field name mapping to convert between JSON snake_case and Kotlin camelCase
 * naming conventions.
 *
 * The adapter enforces null safety by requiring a non-null OAuth2 token value from the JSON
 * response, throwing `JsonDataException` if the token field is missing or null.
 *
 * @param moshi The Moshi instance used to create the string adapter for the OAuth2 token field.
 * @property options JSON reader options configured with the oauth2_token field name mapping.
 * @property stringAdapter Adapter for required String fields handling the OAuth2 token value.
 */
public class SignupResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignupResponse>() {
  /**
   * selectName yields 0 for oauth2_token and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("oauth2_token")

  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(
      String::class.java,
      emptySet(),
      "oauth2Token",
    )

  /**
   * A missing key throws missingProperty, and an explicit null throws unexpectedNull. Both are
   * JsonDataException, so the token is never null.
   */
  public override fun fromJson(reader: JsonReader): SignupResponse {
    var oauth2Token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 ->
          oauth2Token =
            this.stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull(
                "oauth2Token",
                "oauth2_token",
                reader,
              )

        -1 -> {
          // Other keys are consumed with their values and ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SignupResponse(
      oauth2Token =
        oauth2Token ?: throw Util.missingProperty(
          "oauth2Token",
          "oauth2_token",
          reader,
        ),
    )
  }

  /**
   * Always writes exactly one key, oauth2_token.
   */
  public override fun toJson(
    writer: JsonWriter,
    value_: SignupResponse?,
  ): Unit =
    if (value_ == null) {
      throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values.",
      )
    } else {
      writer.beginObject()
      writer.name("oauth2_token")
      this.stringAdapter.toJson(writer, value_.oauth2Token)
      writer.endObject()
      Unit
    }

  /**
   * 36 is the exact length of "GeneratedJsonAdapter(SignupResponse)".
   */
  public override fun toString(): String =
    buildString(36) {
      append("GeneratedJsonAdapter(").append("SignupResponse").append(')')
    }
}
