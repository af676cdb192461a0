/*
 * Holds five non-null settings read from JSON, two booleans and three strings, keyed by their
 * property names.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Privacy(
  val add: Boolean,
  val view: String,
  val download: Boolean,
  val comments: String,
  val embed: String,
) {
  public companion object
}
