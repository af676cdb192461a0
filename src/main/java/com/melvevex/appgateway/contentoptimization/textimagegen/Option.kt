/*
 * Holds text-model settings: a required model, plus an optional choice count and token limit
 * stored under snake_case JSON keys.
 */
package com.melvevex.appgateway.contentoptimization.textimagegen

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.ai.options.TextModel

@JsonClass(generateAdapter = true)
public data class Option(
  val model: TextModel,
  @Json(name = "choice_count")
  val choiceCount: Long? = null,
  @Json(name = "max_token")
  val maxToken: Long? = null
) {
  public companion object
}
