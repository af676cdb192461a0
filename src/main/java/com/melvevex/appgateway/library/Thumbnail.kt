/*
 * Holds a required width, height and URL, all non-nullable.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Thumbnail(
  val width: Int,
  val height: Int,
  val url: String
) {
  companion object
}
