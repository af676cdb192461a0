/*
 * Stands in for Firebase Remote Config (`com.google.firebase.remoteconfig`, not served): only the
 * members the app calls. It reaches no server; the active config holds only the account details'
 * page URLs (on the public environment's web host), so for other keys the app's getters answer null
 * and its built-in defaults apply.
 */
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private var settings: RemoteConfigSettings? = null
    private val active = mutableMapOf(
        "account_emails_url" to FirebaseRemoteConfigValue("https://app.mailer.example/account/emails"),
        "data_and_privacy_url" to FirebaseRemoteConfigValue("https://app.mailer.example/account/privacy"),
        "cancel_account_url" to FirebaseRemoteConfigValue("https://app.mailer.example/account/cancel"),
        "social_preview_url" to FirebaseRemoteConfigValue("https://app.mailer.example/social/preview"),
        "cpe_blank_template" to FirebaseRemoteConfigValue("blank"),
    )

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
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}

class FirebaseRemoteConfigValue(private val value: String) {
    fun asString(): String = value
    fun asBoolean(): Boolean = value.equals("true", ignoreCase = true)
}

class RemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var interval = 43200L
        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = apply { interval = seconds }
        fun build(): RemoteConfigSettings = RemoteConfigSettings(interval)
    }
}
