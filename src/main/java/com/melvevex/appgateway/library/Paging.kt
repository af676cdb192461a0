/*
 * Paging cursors decoded by Moshi; both strings must be present and non-null.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Paging(
    val last: String,
    val first: String
)
