/*
 * Holds one image's numeric id, URL and file name.
 */
package com.melvevex.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LanreZoImage(
        val id: Int,
        val url: String,
        val filename: String
)
