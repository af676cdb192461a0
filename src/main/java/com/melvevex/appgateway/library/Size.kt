/*
 * Holds one image size: its dimensions as Long values, a link, and a second link read from
 * link_with_play_button.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Size(
  public val width: Long,
  public val height: Long,
  public val link: String,
  @Json(name = "link_with_play_button")
  public val linkWithPlayButton: String,
) {
  public companion object
}
