/*
 * Holds four URL strings that map to snake_case JSON keys through the @Json names, and provides
 * one fixed default instance. toJson turns an instance back into a JSON object.
 */
package com.melvevex.dmarc

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
data class EmailAuthInfoConfig(
    @Json(name = "group1_banner_kb_url")
    val group1BannerKbUrl: String,
    @Json(name = "overlay_learn_why_kb_url")
    val overlayLearnWhyKbUrl: String,
    @Json(name = "go_to_web_url")
    val gotoWebUrl: String,
    @Json(name = "email_settings_kb_url")
    val emailSettingsKbUrl: String
) {
    fun toJson(): String {
        // Builds a new Moshi on every call. Because of the class's generateAdapter flag, Moshi
        // resolves EmailAuthInfoConfigJsonAdapter, so the output always has all four keys under
        // their @Json names.
        return Moshi.Builder().build().adapter(EmailAuthInfoConfig::class.java).toJson(this)
    }

    companion object {
        /**
         * A single instance with every field filled in. As a companion val it is created once, and
         * each access returns that same object.
         */
        val defaultConfig = EmailAuthInfoConfig(
            group1BannerKbUrl = "https://knowledgebase.example/email-digital-marketing/articles/KnowledgeBase/7644-What-is-DMARC?lang=en_US",
            overlayLearnWhyKbUrl = "https://knowledgebase.example/email-digital-marketing/articles/KnowledgeBase/51399-Google-and-Yahoo-email-authentication-requirement-changes?lang=en_US",
            gotoWebUrl = "https://login.example/",
            emailSettingsKbUrl = "https://knowledgebase.example/email-digital-marketing/articles/KnowledgeBase/51400"
        )
    }
}
