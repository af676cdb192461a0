/*
 * Names the three templates, with productPromotion read and written under the JSON key
 * product_promotion.
 */
package com.melvevex.content.generator.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentGeneratorTemplates(
    val announcement: String,
    @Json(name = "product_promotion")
    val productPromotion: String,
    val newsletter: String
)
