package com.calmelia.androidsdk

/**
 * Stand-in for the Calmelia feature-flag SDK (com.calmelia:android-sdk, not served here).
 * No flag service can be reached, so nothing initializes it here and every gate is off.
 */
object Calmelia {
    private var initialized = false

    fun isInitialized(): Boolean = initialized

    /** A gate is only on when the service said so; this stand-in has no service, so none is. */
    fun checkGate(gate: String): Boolean = false
}
