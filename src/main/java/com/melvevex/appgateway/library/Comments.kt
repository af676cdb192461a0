/*
 * Moshi-serialized value holding a nullable uri, an options list and a total count.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Comments(
  val uri: String? = null,
  val options: List<String>? = emptyList(),
  val total: Long = 0
) {
  companion object
}
