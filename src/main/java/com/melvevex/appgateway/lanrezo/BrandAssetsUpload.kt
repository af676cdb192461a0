/*
 * Describes brand assets to send; every property defaults to null, so any subset can be given, and
 * the image fields use snake_case keys.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandAssetsUpload(
    val colors: List<String>? = null,
    @Json(name = "image_ids")
    val imageIds: List<Int>? = null,
    @Json(name = "image_uploads")
    val imageUploads: List<BrandImageUpload>? = null,
    val logo: BrandLogo? = null
) {
    companion object
}
