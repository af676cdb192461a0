/*
 * Lists fixed legal destinations, each optionally tagged with a lookup key string.
 */
package app.identity

/**
 * Legal link with an optional url key
 */
sealed class LegalLink(val url: String? = null) {
    data object TermsOfService : LegalLink("tos_url")
    /**
     * Privacy and OpenSourceLicenses carry a null url, so anything reading url must handle null.
     */
    data object Privacy : LegalLink()
    data object PrivacyNotice : LegalLink("privacy_policy_url")
    data object DoNotSellPersonalInformation : LegalLink("do_not_sell_info_url")
    data object OpenSourceLicenses : LegalLink()
}
