/*
 * Holds the content generator's on/off flags and its three template names, turns itself into JSON
 * through Moshi, and offers one shared default.
 */
package com.melvevex.content.generator.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
data class ContentGeneratorConfig(
    val enabled: Boolean,
    @Json(name = "email_gen_enabled")
    val emailGenEnabled: Boolean,
    val beta: Boolean,
    val templates: ContentGeneratorTemplates,
) {
    fun toJson(): String {
        // A new Moshi is built on every call, and the JsonClass annotation makes it use
        // ContentGeneratorConfigJsonAdapter, so the keys come out as enabled, email_gen_enabled,
        // beta and templates.
        val moshi = Moshi.Builder().build()
        val adapter = moshi.adapter(ContentGeneratorConfig::class.java)
        return adapter.toJson(this)
    }

    companion object {
        private val DEFAULT = ContentGeneratorConfig(
            enabled = true,
            emailGenEnabled = false,
            beta = true,
            templates = ContentGeneratorTemplates(
                announcement = "generic-announcement",
                productPromotion = "generic-product-showcase",
                newsletter = "generic-newsletter"
            )
        )

        /**
         * Every read returns the same DEFAULT instance, and its properties are all vals, so
         * callers cannot change it.
         */
        val default: ContentGeneratorConfig
            get() = DEFAULT
    }
}
