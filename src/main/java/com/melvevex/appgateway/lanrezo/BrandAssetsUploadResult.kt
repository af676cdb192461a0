/*
 * Holds colors, image ids under the image_ids key, and a logo; each property is optional and
 * defaults to null.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandAssetsUploadResult(
    val colors: List<String>? = null,
    @Json(name = "image_ids")
    val imageIds: List<Int>? = null,
    val logo: BrandLogo? = null
) {
    companion object
}
