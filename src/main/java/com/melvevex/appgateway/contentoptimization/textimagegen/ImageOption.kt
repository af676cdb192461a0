/*
 * Options for image generation. Only the ImageSource2 is required. Count, shape, four color
 * strings, token limit, model and style each default to null, so their JSON keys may be omitted.
 */
package com.melvevex.appgateway.contentoptimization.textimagegen

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.ai.options.ImageModel
import app.ai.options.ImageShape
import app.ai.options.ImageSource2
import app.ai.options.ImageStyle

/**
 * Color fields are plain strings, and this class does not check their format.
 */
@JsonClass(generateAdapter = true)
data class ImageOption(
    val source: ImageSource2,
    @Json(name = "choice_count") val choiceCount: Long? = null,
    val shape: ImageShape? = null,
    @Json(name = "background_color") val backgroundColor: String? = null,
    @Json(name = "foreground_color") val foregroundColor: String? = null,
    @Json(name = "primary_color") val primaryColor: String? = null,
    @Json(name = "supplemental_color") val supplementalColor: String? = null,
    @Json(name = "max_token") val maxToken: Long? = null,
    @Json(name = "imagegen_model") val imageGenModel: ImageModel? = null,
    @Json(name = "imagegen_style") val imageGenStyle: ImageStyle? = null,
) {
    companion object
}
