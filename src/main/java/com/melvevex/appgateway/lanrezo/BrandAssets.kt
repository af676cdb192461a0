/*
 * Holds brand colors, brand images and an optional logo; Moshi generates its adapter.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandAssets(
    val colors: List<String>,
    val images: List<BrandImage>,
    val logo: BrandLogo?
) {
    companion object
}
