/*
 * Describes one generation request. The topic, template, channel and input map are required. The
 * tone falls back to WritingTone.None, and the image and model options may be absent.
 */
package com.melvevex.appgateway.contentoptimization.textimagegen

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.ai.options.MessageChannel
import app.ai.options.WritingTone

@JsonClass(generateAdapter = true)
public data class TextAndImageGeneration(
  val topic: String,
  @Json(name = "template_name")
  val templateName: String,
  @Json(name = "content_type")
  val contentType: MessageChannel,
  val inputs: Map<String, String>,
  @Json(name = "text_tone")
  val tone: WritingTone = WritingTone.None,
  @Json(name = "image_option")
  val imageOption: ImageOption? = null,
  @Json(name = "model_option")
  val option: Option? = null
) {
  public companion object
}
