/*
 * Brand id with an optional colors string, read and written by Moshi.
 */
package com.melvevex.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandInfo(
    val brandId: Long,
    val colors: String?
)
