package com.melvevex.appconnect.signup

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response data class for signup operations.
 *
 * Contains the OAuth2 token received after account creation through the signup API.
 *
 * The class is annotated with `@JsonClass(generateAdapter = true)` for Moshi code generation.
 *
 * @property oauth2Token The OAuth2 token received upon signup completion.
 */
@JsonClass(generateAdapter = true)
public data class SignupResponse(
  @Json(name = "oauth2_token") var oauth2Token: String,
) {
  /**
   * This empty public companion lets callers declare extension functions on
   * SignupResponse.Companion.
   */
  public companion object
}
