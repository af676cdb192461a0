/*
 * Stands in for the feature-flag and event SDK `com.calmelia.androidsdk` (not served): only the
 * members the app calls. Nothing is sent anywhere; until initialize() runs it reports itself not
 * initialized, as the real SDK does. Its gates hold the values the service serves this app (below, as
 * data: each gate that hides one of the app's screens is open), unless overridden on this device (the
 * SDK's local `overrideGate`); a gate it does not know is closed. initialize(application, key, user, options) keeps the user and
 * options it was given (the consent handler re-initialises with them) and succeeds; shutdown() undoes it.
 */
package com.calmelia.androidsdk

import android.app.Application

object Calmelia {
    private var initialized = false
    private val stores = mutableMapOf<String, ParameterStore>()

    fun isInitialized(): Boolean = initialized

    var user: CalmeliaUser? = null
        private set
    var options: CalmeliaOptions? = null
        private set

    fun initialize(application: Application, sdkKey: String, user: CalmeliaUser?, options: CalmeliaOptions?): InitializationDetails? {
        this.user = user
        this.options = options
        initialized = true
        return InitializationDetails(0L, true, null)
    }

    fun shutdown() {
        check(initialized) { "Calmelia is not initialized" }
        initialized = false
        user = null
        options = null
    }

    fun logEvent(name: String, value: Double?, properties: Map<String, String>?) {
        check(initialized) { "Calmelia is not initialized" }
    }

    fun getParameterStore(key: String): ParameterStore {
        check(initialized) { "Calmelia is not initialized" }
        return stores.getOrPut(key) { ParameterStore() }
    }

    fun refreshCache() {
        check(initialized) { "Calmelia is not initialized" }
    }

    private val gateOverrides = mutableMapOf<String, Boolean>()

    fun overrideGate(name: String, value: Boolean) {
        gateOverrides[name] = value
    }

    private val gates = mapOf(
        "enable_account_email_reporting" to true, // the dashboard's Reporting tab
        "enable_new_plans_and_features" to true, // the settings' Plans row, its drawer entry and deep link
        "enable_push_notification_preferences" to true, // the settings' Notification preferences row
        "android_cancel_subscription" to true, // the in-app cancellation
        "mpp_opens_diff" to false,
    )

    fun checkGate(name: String): Boolean = gateOverrides[name] ?: gates[name] ?: false
}

/** A named set of remote parameters; this stand-in holds none, so every lookup gives its default. */
class ParameterStore {
    fun getString(key: String, default: String?): String? = default
    fun getDictionary(key: String, default: Map<String, Any?>?): Map<String, Any?>? = default
    fun getArray(key: String, default: List<Any?>?): List<Any?>? = default
}

/** The user the SDK evaluates gates for: its id, custom attributes and custom ids. */
class CalmeliaUser(val userID: String?) {
    var custom: Map<String, Any>? = null
    var customIDs: Map<String, String>? = null
}

/** Start-up options; with optOutNonSdkMetadata the SDK sends no device metadata of its own. */
class CalmeliaOptions(var optOutNonSdkMetadata: Boolean = false)

class InitializationDetails(val duration: Long, val success: Boolean, val failureDetails: InitializationFailureDetails?)

class InitializationFailureDetails(val reason: String, val exception: Throwable?)
