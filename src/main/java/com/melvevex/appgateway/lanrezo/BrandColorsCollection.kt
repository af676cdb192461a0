package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonClass

/** The account's brand colours as the gateway keeps them (`v1/lanrezo/assets/colors`). */
@JsonClass(generateAdapter = true)
data class BrandColorsCollection(
    val colors: List<String>,
)
