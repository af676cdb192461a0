/*
 * Thumbnail status and URL, both required non-null strings when Moshi decodes them.
 */
package com.melvevex.appgateway.thumbnail

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Thumbnail(
  val status: String,
  val thumbnailUrl: String
)
