/*
 * A list of image sizes decoded by Moshi; the sizes key must be present.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Pictures(
    val sizes: List<Size>
)
