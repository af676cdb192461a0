/*
 * Stands in for the feature-flag and event SDK `com.calmelia.androidsdk` (not served): only the
 * members the app calls. Nothing is sent anywhere; until initialize() runs it reports itself not
 * initialized, as the real SDK does, and every gate is closed unless overridden on this device
 * (the SDK's local `overrideGate`).
 */
package com.calmelia.androidsdk

object Calmelia {
    private var initialized = false
    private val stores = mutableMapOf<String, ParameterStore>()

    fun initialize() {
        initialized = true
    }

    fun isInitialized(): Boolean = initialized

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

    fun checkGate(name: String): Boolean = gateOverrides[name] ?: false
}

/** A named set of remote parameters; this stand-in holds none, so every lookup gives its default. */
class ParameterStore {
    fun getString(key: String, default: String?): String? = default
    fun getDictionary(key: String, default: Map<String, Any?>?): Map<String, Any?>? = default
    fun getArray(key: String, default: List<Any?>?): List<Any?>? = default
}
