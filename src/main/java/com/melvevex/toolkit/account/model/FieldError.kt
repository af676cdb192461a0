/*
 * Holds optional fieldName, errorType and description strings, each null by default.
 */
package com.melvevex.toolkit.account.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FieldError(
  val fieldName: String? = null,
  val errorType: String? = null,
  val description: String? = null
)
