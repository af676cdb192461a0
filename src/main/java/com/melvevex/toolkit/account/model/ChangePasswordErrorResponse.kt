/*
 * Holds an optional code and description plus a list of FieldError, empty when absent.
 */
package com.melvevex.toolkit.account.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangePasswordErrorResponse(
  val code: String? = null,
  val description: String? = null,
  val fieldErrors: List<FieldError> = emptyList()
) {
  companion object
}
