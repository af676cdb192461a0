package app.navigation

/** Stored entitlement flags of the account, by feature key. */
interface ImageComponent {
    fun saveEntitlements(value: Map<String, BusinessCardScanner>)
    val entitlementStates: Map<String, BusinessCardScanner>
}
