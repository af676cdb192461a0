/*
 * Moshi-serialized pair of optional likes and comments nodes, both defaulting to null.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Connections(
  val likes: Likes? = null,
  val comments: Comments? = null
) {
  companion object
}
