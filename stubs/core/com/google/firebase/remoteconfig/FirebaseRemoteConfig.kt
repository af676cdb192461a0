/*
 * Stands in for Firebase Remote Config (`com.google.firebase.remoteconfig`, not served): only the
 * members the app calls. It reaches no server; the active config is the console's parameter set,
 * kept below as data (every key the app reads, each a string as the service serves it: web pages on
 * the public environment's web host, numbers and switches as text, maps and lists as JSON text).
 */
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private var settings: RemoteConfigSettings? = null
    private val active = mapOf(
        "account_emails_url" to "https://app.mailer.example/account/emails",
        "data_and_privacy_url" to "https://app.mailer.example/account/privacy",
        "cancel_account_url" to "https://app.mailer.example/account/cancel",
        "forgot_password_url" to "https://app.mailer.example/account/forgot-password",
        "social_preview_url" to "https://app.mailer.example/social/preview",
        "segment_info_url" to "https://app.mailer.example/help/articles/segments",
        "email_recommendations_url" to "https://app.mailer.example/help/articles/email-recommendations",
        "anti_spam_url" to "https://app.mailer.example/legal/anti-spam",
        "kb_manage_users_url" to "https://app.mailer.example/help/articles/manage-users",
        "kb_implied_express_permissions_url" to "https://app.mailer.example/help/articles/implied-and-express-permission",
        "kb_contact_a_list_review_specialist_url" to "https://app.mailer.example/help/articles/list-review",
        "kb_email_policy_url" to "https://app.mailer.example/legal/email-permission",
        "click_through_rate_kb_url" to "https://app.mailer.example/help/articles/click-through-rate",
        "kb_how_email_opens_are_tracked" to "https://app.mailer.example/help/articles/how-opens-are-tracked",
        "privacy_policy_url" to "https://app.mailer.example/legal/privacy",
        "tos_url" to "https://app.mailer.example/legal/terms",
        "tandc_url" to "https://app.mailer.example/legal/terms-and-conditions",
        "do_not_sell_info_url" to "https://app.mailer.example/legal/do-not-sell",
        "cpe_blank_template" to "blank-1",
        "enable_local_notifications" to "true",
        "show_3GE_warning" to "false",
        "dmarc_overlays_enabled" to "true",
        "dmarc_banner_enabled" to "true",
        "totp_digits" to """{"prod":{"okta":6,"google":6,"sms":6,"call":5},"public":{"okta":6,"google":6,"sms":6,"call":5}}""",
        "push_notification_event_types" to """[{"event":"campaign.sent","minVersion":"1.0"},{"event":"campaign.early_results","minVersion":"1.0"},{"event":"contacts.list_import","minVersion":"1.0"}]""",
        "help_center_urls" to """{"customer_support_url":"https://app.mailer.example/help/contact","knowledge_base_url":"https://app.mailer.example/help","ask_community_url":"https://app.mailer.example/community","marketing_services_url":"https://app.mailer.example/marketing-services","tweet_us_url":"https://app.mailer.example/help/social","desktop_feedback_url":"https://app.mailer.example/help/feedback"}""",
        "privacy_urls" to """{"en_US":{"privacy_policy_url":"https://app.mailer.example/legal/privacy","do_not_sell_info_url":"https://app.mailer.example/legal/do-not-sell","tos_url":"https://app.mailer.example/legal/terms"}}""",
        "support_phone_numbers" to """{"trial_us_ca":"+1 855 555 0100","trial_gb":"+44 20 7946 0100","trial_world":"+1 855 555 0199"}""",
        "social_account_help_urls" to """{"facebook":"https://app.mailer.example/help/articles/connect-facebook","instagram":"https://app.mailer.example/help/articles/connect-instagram","instagramnative":"https://app.mailer.example/help/articles/connect-instagram","linkedin":"https://app.mailer.example/help/articles/connect-linkedin","twitter":"https://app.mailer.example/help/articles/connect-x"}""",
        "plans_cta_config" to """{"urls":{"default":"https://app.mailer.example/account/plans"},"button_texts":{"upgrade_now":{"en":"Upgrade now"},"contact_us":{"en":"Contact us"},"learn_more":{"en":"Learn more"}}}""",
        "industry_categories" to """{"retail":"Retail","restaurant":"Restaurants and food","nonprofit":"Nonprofit","services":"Professional services"}""",
        "content_generator_config" to """{"enabled":true,"email_gen_enabled":false,"beta":true,"templates":{"announcement":"generic-announcement","product_promotion":"generic-product-showcase","newsletter":"generic-newsletter"}}""",
        "plans_and_features" to """{"version":1,"minAppVersion":"1.0","app":{"version":1,"plans":[{"name":"Lite"},{"name":"Standard","highlighted":true},{"name":"Premium"}],"sections":[{"title":"Email marketing","features":[{"title":"Monthly email sends","values":["10x contacts","12x contacts","24x contacts"]},{"title":"Users","values":["1","3","10"]}]},{"title":"Social marketing","features":[{"title":"Social posts","values":[false,true,true]}]}]},"desktop":{"version":1,"plans":[{"name":"Lite"},{"name":"Standard","highlighted":true},{"name":"Premium"}],"sections":[{"title":"Email marketing","features":[{"title":"Monthly email sends","values":["10x contacts","12x contacts","24x contacts"]},{"title":"Users","values":["1","3","10"]}]},{"title":"Social marketing","features":[{"title":"Social posts","values":[false,true,true]}]}]}}""",
    ).mapValues { FirebaseRemoteConfigValue(it.value) }

    val all: Map<String, FirebaseRemoteConfigValue>
        get() = active.toMap()

    fun getString(key: String): String = active[key]?.asString() ?: ""

    fun getBoolean(key: String): Boolean = active[key]?.asBoolean() ?: false

    fun setConfigSettingsAsync(settings: RemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Nothing to fetch: succeeds with false (no new values activated). */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    companion object {
        // The instance is built on first use without any FirebaseApp. The library's getInstance
        // takes the default FirebaseApp and throws IllegalStateException when Firebase was not
        // initialised first.
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}

class FirebaseRemoteConfigValue(private val value: String) {
    fun asString(): String = value
    /**
     * Only "true", in any letter case, counts as true here. The library also reads values such as
     * "1", "yes" or "on" as true, and throws IllegalArgumentException for text that is neither a
     * true nor a false form.
     */
    fun asBoolean(): Boolean = value.equals("true", ignoreCase = true)
}

class RemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var interval = 43200L
        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = apply { interval = seconds }
        fun build(): RemoteConfigSettings = RemoteConfigSettings(interval)
    }
}
