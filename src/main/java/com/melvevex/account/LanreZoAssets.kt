/*
 * Holds color strings, image entries and an optional logo.
 */
package com.melvevex.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LanreZoAssets(
        val colors: List<String>,
        val images: List<LanreZoImage>,
        val logo: LanreZoLogo?
)
