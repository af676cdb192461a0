package app.navigation

/** Stored entitlement flags of the account, by feature key. */
interface OverlayUserPreferences {
    fun saveEntitlements(value: Map<String, OverlayEntitlement>)
    val entitlementStates: Map<String, OverlayEntitlement>
}
