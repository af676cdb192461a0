package app.account

/**
 * One level of a product feature whose entitlement the account is checked for:
 * `v1/product/entitlements/{application}/{feature}`. The gateway keys its entitlement the same way
 * as [key].
 */
class FeaturePermission(val application: String, val feature: String) {

    /** Joins application and feature with a hyphen, for example CONTACTS-BASE. */
    val key: String = "$application-$feature"

}
