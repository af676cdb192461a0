/*
 * Holds a logo url, defaulting to empty, and two optional strings defaulting to null.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandLogo(
        val url:  String = "",
        val externalUrl:  String? = null,
        val internalId:  String? = null
) {
    companion object
}
